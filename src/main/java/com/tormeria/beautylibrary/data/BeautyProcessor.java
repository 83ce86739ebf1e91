/*
 * Wraps a beauty renderer so camera frames can be processed either as raw byte frames or as GPU
 * textures, with skin, eye, lip, face-slimming and sticker settings applied. The renderer is built
 * lazily by the first frame call. Setters always store their value and, once a renderer exists,
 * also post it to a private handler thread; applyParams replays the stored values when the
 * renderer is first initialized. The texture path chains an optional landmark tracker, a sticker
 * filter, the renderer and a beauty filter. After release, every frame call returns an empty
 * result.
 */
package com.tormeria.beautylibrary.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class BeautyProcessor {

	public BeautyProcessor(Context context) {
		this.context = context;
		// downloadDir and zipDir are static, so each new instance overwrites them for all
		// instances.
		String fileDir = this.context.getFilesDir().getAbsolutePath() + "/mh_sticker";
		downloadDir = fileDir + "download/";
		zipDir = fileDir + "zip/";
		Logger.getInstance().open();
		// The handler thread starts here, before any renderer exists, so setters have a queue to
		// post to once a renderer has been created.
		startThread();
	}

	public BeautyProcessor(Context context, boolean isFaceMirror) {
		this(context);
		// Setting the flag after the chained constructor is enough, because the value is only read
		// when applyParams runs on the first frame.
		this.isFaceMirror = isFaceMirror;
	}

	public interface ProcessorListener {
		void onReady();
	}

	// 判断数据大小是否变化
	private boolean hasSizeChanged(int width, int height) {
		// Compares against the previous frame's size, so it must be called before width and height
		// are overwritten; a first call with 640x480 against the initial 0x0 returns true.
		return (this.width != width || this.height != height);
	}

	private void startThread() {
		// Each part is created only if missing, so repeated calls keep one thread and one handler.
		if (null == mHandlerThread) {
			mHandlerThread = new HandlerThread("beautyThread");
			mHandlerThread.start();
		}
		if (null == mHandler) {
			mHandler = new Handler(mHandlerThread.getLooper());
		}
	}

	private boolean isEvenNonZero(int value) {
		// 720 gives true; 721 and 0 give false.
		return value != 0 && value % 2 == 0;
	}

	private boolean isReady;// 是否准备完毕
	private boolean useGpu = true;
	@SuppressWarnings("unused")
	private Thread mThread;
	private Context context;
	private ProcessorListener listener;
	private com.tormeria.beautylibrary.render.BeautyRenderer renderer;
	private Handler mHandler;
	@SuppressWarnings("FieldCanBeLocal")
	private HandlerThread mHandlerThread;
	private Bitmap sticker;
	private int skinColorLevel, eyeLevel, lipticksLevel, midifySize, rotation;
	private int width, height;// 视频画布宽度、高度
	private byte[] inputData, outputData;
	private ByteBuffer inputBuffer, outputBuffer;
	// 人脸是否做镜像处理
	private boolean isFaceMirror;
	private static String downloadDir;// 贴纸下载目录
	private static String zipDir;// 贴纸zip压缩包存储目录

	private static final HashMap<String, ?> cache = new HashMap<>();

	/**
	 * 创建并初始化渲染器
	 */
	private void ensureRenderer()  {
		// Called at the start of every frame; init and the parameter replay happen only while the
		// renderer reports it is not initialized, so settings made before the first frame take
		// effect then.
		if (null == renderer) {
			renderer = new com.tormeria.beautylibrary.render.BeautyRenderer();
		}
		if (!renderer.isInitialized()) {
			renderer.init(context, useGpu);
			applyParams();
		}
		isReady = true;
	}

	/**
	 * 应用已保存的美颜参数
	 */
	private void applyParams() {
		renderer.setRenderMode(0);
		renderer.setFaceMirror(isFaceMirror);// 前置镜像
		renderer.setSkinColorLevel(skinColorLevel);// 美肤
		renderer.setEyeLevel(eyeLevel);// 大眼
		renderer.setLipsLevel(lipticksLevel);// 口红
		renderer.setIntensity(midifySize);// 瘦脸
		// renderer is non-null here, so setSticker posts to the handler thread and the sticker may
		// be applied after onReady has already fired.
		setSticker(sticker);// 贴纸

		// 初始化完成回调
		if (null != this.listener) {
			// Runs on whichever thread called the frame method, while that thread holds this
			// object's lock.
			this.listener.onReady();
		}
	}

	/**
	 * 释放资源
	 */
	public synchronized void release() {

		// The flag makes a second call a no-op and makes later frame calls return early.
		if (released) {
			return;
		}
		released = true;
		com.tormeria.beautylibrary.download.StickerDownloader.getInstance().cancel("getTieZhiList");
		com.tormeria.beautylibrary.download.StickerDownloader.getInstance().cancel("downloadTieZhi");

		// Queued setter runnables are dropped before renderer is nulled, since each runnable reads
		// the renderer field only when it runs.
		if (null != mHandler)
			mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		// 释放opengl资源
		if (null != renderer) {
			renderer.release();
			renderer = null;
		}

		skinColorLevel = 0;
		eyeLevel = 0;
		lipticksLevel = 0;
		midifySize = 0;
		sticker = null;
		listener = null;

		if (null != mThread) {
			mThread.interrupt();
			mThread = null;
		}

		if (null != mHandlerThread) {
			mHandlerThread.interrupt();
			mHandlerThread.quit();
		}

		if (null != stickerFilter) {
			stickerFilter.release();
		}
		if (null != beautyFilter) {
			beautyFilter.release();
		}
		if (null != lutFilter) {
			lutFilter.release();
		}
		if (null != finalFilter) {
			finalFilter.release();
		}

		mHandlerThread = null;
		context = null;

		// Closes the logger opened in the constructor.
		Logger.getInstance().close();
	}

	private volatile boolean released = false;

	public synchronized com.tormeria.beautylibrary.frame.FrameBuffer processBytes(int textureMode, int format, byte[] srcData, int width, int height) {

		// 判断宽高是否发生改变
		boolean sizeChanged = hasSizeChanged(width, height);
		this.width = width;
		this.height = height;
		com.tormeria.beautylibrary.frame.FrameBuffer output = new com.tormeria.beautylibrary.frame.FrameBuffer();
		// Mode 5 skips the width check; other modes with an odd or zero width get an empty
		// FrameBuffer without touching any cache.
		if (textureMode != 5 && !isEvenNonZero(width)) {
			// 宽度须为非零偶数
			return output;
		}

		if (null == srcData) {
			output.pixels = null;
			output.pixelBuffer = null;
			return output;
		}

		int len = srcData.length;

		{
			{
				// The array is reused across frames while its length matches, so pixels handed out
				// for one frame are overwritten by the next call and must be consumed before then.
				if (null == inputData || sizeChanged || inputData.length != len) {
					inputData = new byte[len];
				}
				System.arraycopy(srcData, 0, inputData, 0, len);
				// Format 2 returns a byte array and format 3 a direct ByteBuffer; any other format
				// sets neither field.
				if (format == 2) {
					output.pixels = inputData;
					output.pixelBuffer = null;
				} else if (format == 3) {
					if (null == inputBuffer || sizeChanged || inputBuffer.capacity() != len) {
						inputBuffer = ByteBuffer.allocateDirect(len);
					}
					((Buffer) inputBuffer).clear();
					inputBuffer.put(inputData);
					((Buffer) inputBuffer).rewind();
					output.pixels = null;
					output.pixelBuffer = inputBuffer;
				}
			}
		}

		// After release, the copied input is still returned unprocessed.
		if (released) {
			return output;
		}
		ensureRenderer();
		renderer.beginFrame();
		// Modes 3, 4 and 5 feed RGB, NV21 and raw data; any other mode still runs beginFrame and
		// endFrame with no processing call.
		if (textureMode == 3) {
			renderer.processRgb(inputData, width, height);
		} else if (textureMode == 4) {
			renderer.processNv21(inputData, width, height);
		} else if (textureMode == 5) {
			renderer.processRaw(inputData, width, height);
		}

		renderer.endFrame();
		{
			{
				// Output is copied from inputData after endFrame into its own reused array and
				// buffer, following the same reuse and format rules as the input copy.
				if (null == outputData || sizeChanged || outputData.length != len) {
					outputData = new byte[len];
				}
				System.arraycopy(inputData, 0, outputData, 0, len);
				if (format == 2) {
					output.pixels = outputData;
					output.pixelBuffer = null;
				} else if (format == 3) {
					if (null == outputBuffer || sizeChanged || outputBuffer.capacity() != len) {
						outputBuffer = ByteBuffer.allocateDirect(len);
					}
					((Buffer) outputBuffer).clear();
					outputBuffer.put(outputData);
					((Buffer) outputBuffer).rewind();
					output.pixels = null;
					output.pixelBuffer = outputBuffer;
				}
			}
		}
		return output;
	}

	private com.tormeria.beautylibrary.filter.PointTracker pointTracker;
	private com.tormeria.beautylibrary.filter.FilterBuilder stickerFilter;
	private com.tormeria.beautylibrary.filter.FilterBuilder beautyFilter;
	@SuppressWarnings("unused")
	private com.tormeria.beautylibrary.filter.FilterBuilder lutFilter;
	@SuppressWarnings("unused")
	private com.tormeria.beautylibrary.filter.FilterBuilder finalFilter;

	public synchronized com.tormeria.beautylibrary.frame.FrameBuffer renderFrame(int trackMode, int inTexture, int width, int height, int level, boolean mirror, boolean flip, float[] landMarks) {
		// One level, mirror and flip setting is used for both the sticker and beauty filters.
		return renderFrameWithFilters(trackMode, inTexture, width, height, level, mirror, flip, level, mirror, flip, landMarks);
	}

	public synchronized com.tormeria.beautylibrary.frame.FrameBuffer renderFrameWithFilters(int trackMode, int inTexture, int width, int height, int stickerLevel, boolean stickerMirror, boolean stickerFlip, int beautyLevel, boolean beautyMirror, boolean beautyFlip, float[] landMarks) {
		com.tormeria.beautylibrary.frame.FrameBuffer result = new com.tormeria.beautylibrary.frame.FrameBuffer();
		// -1 marks that no texture was produced, which is what a caller gets after release.
		result.textureId = -1;
		if (released) {
			return result;
		}
		ensureRenderer();

		int newWidth = width;
		int newHeight = height;
		// At 90 or 270 degrees the sizes swap, so a 1280x720 input gives 720x1280 for the sticker
		// and renderer passes, while the final beauty filter draws at the unswapped size.
		if (rotation == 90 || rotation == 270) {
			newWidth = height;
			newHeight = width;
		}

		renderer.beginFrame();

		// Filters are built once and reused; their settings are reapplied on every frame.
		if (null == stickerFilter) {
			stickerFilter = new com.tormeria.beautylibrary.filter.FilterBuilder().build();
		}
		stickerFilter.setLevel(stickerLevel).setMirror(stickerMirror).setFlip(stickerFlip);
		if (null == beautyFilter) {
			beautyFilter = new com.tormeria.beautylibrary.filter.FilterBuilder().build();
		}
		beautyFilter.setLevel(beautyLevel).setMirror(beautyMirror).setFlip(beautyFlip);

		int whiteTexture = -1;
		switch (trackMode) {
		// Only mode 1 runs the landmark tracker, drawing at the unrotated size; it is created once
		// and given this frame's landmarks on each call.
		case 1:
			if (null == pointTracker) {
				pointTracker = new com.tormeria.beautylibrary.filter.PointTracker();
			}
			pointTracker.setLandmarks(landMarks);
			whiteTexture = pointTracker.draw(inTexture, width, height);
			break;
		default:
			break;
		}

		// Falls back to the input texture when no tracker ran, or when the tracker returned -1.
		int stickerTexture = stickerFilter.draw(whiteTexture == -1 ? inTexture : whiteTexture, newWidth, newHeight);

		boolean forceUpdate = true;
		int beautyTexture = renderer.drawTexture(stickerTexture, newWidth, newHeight, forceUpdate);

		int outputTexture = beautyFilter.draw(beautyTexture, width, height);

		renderer.endFrame();

		result.textureId = outputTexture;
		return result;
	}

	/**
	 * 基础美颜
	 *
	 * @param trackMode
	 *            跟踪模式
	 * @param inTexture
	 *            输入纹理
	 * @param width
	 *            纹理宽度
	 * @param height
	 *            纹理高度
	 */
	public synchronized com.tormeria.beautylibrary.frame.FrameBuffer renderFrameBasic(int trackMode, int inTexture, int width, int height, float[] landMarks) {
		// Uses level 0, with no mirror and no flip, for both filters.
		return renderFrame(trackMode, inTexture, width, height, 0, false, false, landMarks);
	}

	/**
	 * 设置美肤强度
	 */
	public void setSkinColorLevel(final int level) {
		// The value is stored even without a renderer so applyParams can replay it; these setters
		// are not synchronized, and the posted change runs on the handler thread.
		this.skinColorLevel = level;
		if (null != mHandler && null != renderer) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					renderer.setSkinColorLevel(level);
				}
			});
		}
	}

	/**
	 * 设置大眼强度
	 *
	 * @param value
	 *            大眼强度
	 */
	public void setEyeLevel(final int value) {
		this.eyeLevel = value;
		if (null != mHandler && null != renderer) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					renderer.setEyeLevel(value);
				}
			});
		}
	}

	/**
	 * 设置口红强度
	 *
	 * @param value
	 *            口红强度
	 */
	public void setLipsLevel(final int value) {
		this.lipticksLevel = value;
		if (null != mHandler && null != renderer) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					renderer.setLipsLevel(value);
				}
			});
		}
	}

	/**
	 * 设置瘦脸强度
	 */
	public void setIntensity(final int value) {
		this.midifySize = value;
		// Without a renderer only the stored value changes; applyParams applies it later.
		if (null == renderer) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				renderer.setIntensity(value);
			}
		});
	}

	/**
	 * 设置贴纸bitmap
	 */
	public void setSticker(final Bitmap sticker) {
		this.sticker = sticker;
		if (null != mHandler && null != renderer) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					renderer.setSticker(sticker);
				}
			});
		}
	}

	/**
	 * 设置贴纸转换模式
	 */
	@SuppressWarnings("unused")
	public void setTextureMode(final int mode) {
		// The mode is not stored, so a mode set before the renderer exists is not replayed by
		// applyParams.
		if (null != mHandler && null != renderer) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					renderer.setTextureMode(mode);
				}
			});
		}
	}

}
