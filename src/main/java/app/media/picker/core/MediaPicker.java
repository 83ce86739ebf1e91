package app.media.picker.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garmerio.library.media.config.DVCameraConfig;
import com.garmerio.library.media.config.DVListConfig;
import com.garmerio.library.media.enumtype.DVMediaType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.media.callback.PathsCallback;

/**
 * Entry of the media library: picks photos or videos from the device's albums, or captures one
 * with the camera, and hands the local file paths to a PathsCallback on the UI thread. Picked
 * content is copied into the config's output directory, so every path is a plain file.
 */
public final class MediaPicker {

    private static final String TAG = "app.media.picker";

    private MediaPicker() {
    }

    public static DVListConfig.Builder builder() {
        return new DVListConfig.Builder();
    }

    public static DVCameraConfig.Builder cameraBuilder() {
        return new DVCameraConfig.Builder();
    }

    public static void start(Activity activity, DVListConfig config, PathsCallback callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.listConfig = config;
        fragment.callback = callback;
        attach(activity, fragment);
    }

    public static void openCamera(Activity activity, DVCameraConfig config, PathsCallback callback) {
        PickerFragment fragment = new PickerFragment();
        fragment.cameraConfig = config;
        fragment.callback = callback;
        attach(activity, fragment);
    }

    private static void attach(Activity activity, PickerFragment fragment) {
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Headless fragment that starts the system picker or camera and receives its result.
     */
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 7301;
        private static final int REQUEST_CAMERA = 7302;

        DVListConfig listConfig;
        DVCameraConfig cameraConfig;
        PathsCallback callback;
        private File cameraFile;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listConfig == null && cameraConfig == null) {
                // Recreated without its arguments: nothing to deliver to.
                finish();
                return;
            }
            try {
                if (cameraConfig != null) {
                    startActivityForResult(cameraIntent(), REQUEST_CAMERA);
                } else {
                    startActivityForResult(pickIntent(), REQUEST_PICK);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        private Intent pickIntent() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (listConfig.mediaType == DVMediaType.VIDEO) {
                intent.setType("video/*");
            } else if (listConfig.mediaType == DVMediaType.ALL) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, listConfig.multiSelect && listConfig.maxCount != 1);
            return intent;
        }

        private Intent cameraIntent() {
            boolean video = cameraConfig.mediaType == DVMediaType.VIDEO;
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = outputDir(cameraConfig.outputDir);
            cameraFile = new File(dir, System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (video) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, cameraConfig.maxDuration);
            }
            return intent;
        }

        private File outputDir(String path) {
            File dir = path != null ? new File(path) : getActivity().getCacheDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                finish();
                return;
            }
            if (requestCode == REQUEST_CAMERA) {
                List<String> paths = new ArrayList<>();
                paths.add(cameraFile.getAbsolutePath());
                deliver(paths);
            } else if (requestCode == REQUEST_PICK && data != null) {
                final List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                final Activity activity = getActivity();
                final File dir = outputDir(listConfig.outputDir);
                // Copying may take a while, so it runs off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<String> paths = copyAll(activity, uris, dir);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deliver(paths);
                            }
                        });
                    }
                }).start();
            } else {
                finish();
            }
        }

        private List<String> copyAll(Activity activity, List<Uri> uris, File dir) {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                if (listConfig.maxCount > 0 && paths.size() >= listConfig.maxCount) {
                    break;
                }
                Uri uri = uris.get(i);
                File file;
                if ("file".equals(uri.getScheme())) {
                    file = new File(uri.getPath());
                } else {
                    String type = activity.getContentResolver().getType(uri);
                    String ext = type != null && type.startsWith("video") ? ".mp4" : ".jpg";
                    file = new File(dir, System.currentTimeMillis() + "_" + i + ext);
                    if (!copy(activity, uri, file)) {
                        continue;
                    }
                }
                if (listConfig.maxFileSize > 0 && file.length() > listConfig.maxFileSize) {
                    continue;
                }
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }

        private boolean copy(Activity activity, Uri uri, File target) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    return false;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        private void deliver(List<String> paths) {
            if (callback != null) {
                callback.onPathsPicked(paths);
            }
            finish();
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
