/*
 * Single-method callback that hands a list of path strings to its implementer.
 */
package app.media.callback;

import java.util.List;

public interface PathsCallback {
    void onPathsPicked(List<String> pathList);
}
