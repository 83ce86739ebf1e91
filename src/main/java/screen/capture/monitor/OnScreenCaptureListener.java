package screen.capture.monitor;

/**
 * Told of a new screenshot or screen recording; the text names the kind ("image" or "video") and
 * the file.
 */
public interface OnScreenCaptureListener {
    void onCapture(String string);
}
