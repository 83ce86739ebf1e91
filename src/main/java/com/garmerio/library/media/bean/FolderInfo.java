package com.garmerio.library.media.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A directory of media, as MediaLoader groups them: its path and the media in it.
 */
public class FolderInfo implements Serializable {
    public String folderPath;
    public ArrayList<MediaInfo> mediaList = new ArrayList<>();
}
