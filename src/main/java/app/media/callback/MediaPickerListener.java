/*
 * Callback contract with four methods: one takes a chosen FolderInfo, one a MediaInfo list with a
 * position, and two report check changes.
 */
package app.media.callback;

import com.garmerio.library.media.bean.FolderInfo;
import com.garmerio.library.media.bean.MediaInfo;

import java.util.ArrayList;

public interface MediaPickerListener {
    void onFolderSelected(FolderInfo mediaFolder);
    void onMediaSelected(ArrayList<MediaInfo> mediaList, int position);
    void onMediaChecked(MediaInfo info,boolean isChecked);
    /**
     * The only callback that returns a value, so the caller gets back the implementer's boolean
     * for this position and check state.
     */
    boolean onPositionChecked(int position, boolean isChecked);
}
