package app.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;

import app.facee.ar.ArActivityHolder;
import app.facee.ar.ScanCompletionListener;

import com.google.android.gms.internal.ads.fr0;
import com.otaliastudios.cameraview.CameraView;

import camera.CapturedPicture;
import camera.Logger;
import camera.PictureData;
import camera.PictureDecodeTask;
import camera.VideoData;
import camera.VideoItem;

import controls.Flash;
import controls.SceneMode;
import controls.WhiteBalance;

import coroutines.RootContext;

import dispatch.LimitedDispatcher;

import drawing.TextureDrawer;

import engine.Camera1Engine;
import engine.Camera2Engine;
import engine.CameraEngine;
import engine.EngineCallback;
import engine.FocusOperation;

import filters.Filter;

import frame.Frame;

import futures.Completer;

import gesture.Gesture;

import jobs.EngineJob;

import preview.CameraPreview;
import preview.GlPreview;
import preview.RendererListener;
import preview.TexturePreview;

import java.io.File;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import runners.OperationListener;

import saving.SaveCallback;

import size.AspectRatio;

import storage.PictureSaveTask;

import view.CameraCallbacks;

/**
 * A {@link Runnable} whose work depends on its kind: delivering {@link Task} outcomes to
 * listeners, running a {@link Callable} into a task, and various camera callbacks.
 */
public final class TaskRunnable implements Runnable{

	/**
	 * Picks the branch in run, and the types of target and payload depend on it. A mismatched pair
	 * fails with ClassCastException when run executes.
	 */
	public final int kind;
	public final Object target;


	/**
	 * Not final, because the default branch replaces it with each next queued task.
	 */
	public Object payload;

	public TaskRunnable(Object obj, int i,  Object obj2) {
		kind = i;
		target = obj;
		payload = obj2;
	}

	/**
	 * This is kind 3, with the task held in payload and the callable in target.
	 */
	public TaskRunnable(Task task, Callable callable) {
		kind = 3;
		payload = task;
		target = callable;
	}

	/**
	 * Reads the exception and calls onFailure while still holding the relay's lock. A listener
	 * that blocks therefore holds that lock, and any dispatch on the same relay waits for it.
	 */
	private final void dispatchFailure() {
		synchronized (((ListenerRelay) target).lock) {
			if (((ListenerRelay) target).listener != null) {
				Exception exception = ((Task) payload).getException();
				com.bumptech.glide.d_2.f(exception);
				((OnFailureListener) ((ListenerRelay) target).listener).onFailure(exception);
			}
		}
	}

	/**
	 * Reads the result and calls onSuccess under the relay's lock, with the same null check
	 * repeated after posting.
	 */
	private final void dispatchSuccess() {
		synchronized (((ListenerRelay) target).lock) {
			if (((ListenerRelay) target).listener != null) {
				((OnSuccessListener) ((ListenerRelay) target).listener).onSuccess(
						((Task) payload).getResult());
			}
		}
	}

	@Override
	public void run(){
		// Counts the tasks run in a row by the default branch.
		int i = 0;
		Uri uri = null;
		switch (kind) {
			case 0:
				dispatchFailure();
				return;
			case 1:
				dispatchSuccess();
				return;
			case 2:{
				// Runs the continuation and forwards the outcome of the task it returns.
				ListenerRelay relay = (ListenerRelay) target;
				Exception th;
				Task then;
				try {
					then = ((SuccessContinuation) relay.lock).then(
							((Task) payload).getResult());
				} catch (TaskExecutionException e) {
					th = e;
					if (th.getCause() instanceof Exception) {
						relay.onFailure((Exception) th.getCause());
						return;
					}
					relay.onFailure(th);
					return;
				} catch (CancellationException e2) {
					relay.onCanceled();
					return;
				} catch (Exception e3) {
					th = e3;
					relay.onFailure(th);
					return;
				}
				// The child follows the returned task: the relay is added as its success, failure
				// and cancel listener on backgroundExecutor. flushIfComplete after each queue add
				// lets a task that has already finished still deliver to the new relay.
				if (then != null) {
					then.listenerQueue.add(new ListenerRelay(Tasks.backgroundExecutor, (OnSuccessListener) relay));
					then.flushIfComplete();
					then.addOnFailureListener(Tasks.backgroundExecutor, relay);

					then.listenerQueue.add(new ListenerRelay(Tasks.backgroundExecutor, (OnCanceledListener) relay));
					then.flushIfComplete();
					return;
				}
				// A null returned task fails the child, so the child does not stay pending.
				relay.onFailure(new NullPointerException("Continuation returned null"));
				return;
			}
			// The callable's value becomes the task's result, and an Exception becomes its
			// exception. Any other Throwable, such as an Error, is wrapped in a RuntimeException,
			// so the task still completes.
			case 3:{
				try {
					((Task) this.payload).setResult(((Callable) this.target).call());
				} catch (Exception e4) {
					((Task) this.payload).setException(e4);
				} catch (Throwable th2) {
					((Task) this.payload).setException(new RuntimeException(th2));
				}
				return;
			}
			case 4:{
				SaveCallback callback = (SaveCallback) ((PictureSaveTask) target).callback;
				File file = ((File) payload);

				return;
			}
			case 5:{
				OperationListener listener = ((PictureDecodeTask) target).listener;
				Bitmap bitmap = (Bitmap) payload;
				return;
			}

			case 6:{
				// The frame is released once, after the loop over processors ends.
				CameraCallbacks callbacks = (CameraCallbacks) target;
				((Logger) callbacks.logger).log(0, "dispatchFrame: dispatching", ((Frame) payload).getTime(), "to processors.");
				for (Object processor : ((CameraView) callbacks.cameraView).u) {
					com.google.android.material.datepicker.f_2.p(processor);
					try {
						throw null;
					} catch (Exception e1) {
						((Logger) callbacks.logger).log(2, "Frame processor crashed:", e1);
					}
				}
				((Frame) payload).release();
				return;
			}

			case 7:{
				Iterator it = ((CameraView) ((CameraCallbacks) target).cameraView).t.iterator();
				while (it.hasNext()) {
					ArActivityHolder holder = (ArActivityHolder) it.next();
					holder.getClass();
				}
				return;
			}
			case 8:{
				Iterator it = ((CameraView) ((CameraCallbacks) target).cameraView).t.iterator();
				while (it.hasNext()) {
					ArActivityHolder holder = (ArActivityHolder) it.next();
					holder.getClass();
				}
				return;
			}
			case 9:{
				CapturedPicture picture = new CapturedPicture((PictureData) payload);
				Iterator it = ((CameraView) ((CameraCallbacks) target).cameraView).t.iterator();
				while (it.hasNext()) {
					ArActivityHolder obj = (ArActivityHolder) it.next();
					obj.getClass();
				}
				return;
			}
			case 10:{
				VideoItem video = new VideoItem((VideoData) payload);
				Iterator it = ((CameraView) ((CameraCallbacks) target).cameraView).t.iterator();
				while (it.hasNext()) {
					ArActivityHolder obj = (ArActivityHolder) it.next();
					obj.getClass();
				}
				return;
			}

			case 11:{
				// Settings are applied only while engine state value is 2. If options do not
				// support the new flash, engine.flash goes back to the previous value in payload.
				// flashTask completes in every case, so anything waiting on it is released.
				Camera1Engine engine = (Camera1Engine) target;
				if (engine.state.value == 2) {
					Camera.Parameters parameters = engine.camera.getParameters();
					Flash previous = (Flash) payload;
					if (engine.options.supports(engine.flash)) {
						parameters.setFlashMode((String) engine.mapper.mapFlash(engine.flash));
						engine.camera.setParameters(parameters);
					} else {
						engine.flash = previous;
					}
				}
				engine.flashTask.complete(null);
				return;
			}
			case 12:{
				// The location is written to the parameters only in state 2, and locationTask
				// completes either way.
				Camera1Engine engine = (Camera1Engine) target;
				if (engine.state.value == 2) {
					Camera.Parameters parameters = engine.camera.getParameters();
					engine.applyLocation(parameters);
					engine.camera.setParameters(parameters);
				}
				engine.locationTask.complete(null);
				return;
			}
			case 13:{
				// This follows the flash pattern: an unsupported white balance reverts to payload,
				// and whiteBalanceTask always completes.
				Camera1Engine engine = (Camera1Engine) target;
				if (engine.state.value == 2) {
					Camera.Parameters parameters = engine.camera.getParameters();
					WhiteBalance previous = (WhiteBalance) payload;
					if (engine.options.supports(engine.whiteBalance)) {
						parameters.setWhiteBalance((String) engine.mapper.mapWhiteBalance(engine.whiteBalance));
						engine.camera.setParameters(parameters);
					} else {
						engine.whiteBalance = previous;
					}
				}
				engine.whiteBalanceTask.complete(null);
				return;
			}
			case 14:{
				// This follows the same pattern for scene mode, reverting to payload when it is
				// unsupported.
				Camera1Engine engine = (Camera1Engine) target;
				if (engine.state.value == 2) {
					Camera.Parameters parameters = engine.camera.getParameters();
					SceneMode previous = (SceneMode) payload;
					if (engine.options.supports(engine.sceneMode)) {
						parameters.setSceneMode((String) engine.mapper.mapSceneMode(engine.sceneMode));
						engine.camera.setParameters(parameters);
					} else {
						engine.sceneMode = previous;
					}
				}
				engine.sceneModeTask.complete(null);
				return;
			}
			case 15:{
				// Reports the focus gesture as ended without success at the point held in payload.
				FocusOperation operation = (FocusOperation) target;
				EngineCallback engineCallback = operation.engine.callback;
				Gesture gesture = operation.gesture;
				PointF point = (PointF) payload;
				((CameraCallbacks) engineCallback).onFocusEnd(gesture, false, point);
				return;
			}
			case 16:{
				// The repeating request is resent only when applySceneMode returns true.
				// sceneModeTask completes in every state.
				Camera2Engine engine = (Camera2Engine) target;
				if (engine.state.value == 2 && engine.applySceneMode(engine.repeatingBuilder, (SceneMode) payload)) {
					engine.applyRepeatingRequest();
				}
				engine.sceneModeTask.complete(null);
				return;
			}
			case 17:{
				Camera2Engine engine = (Camera2Engine) target;
				if (engine.state.value == 2 && engine.applyFlash(engine.repeatingBuilder, (Flash) payload)) {
					engine.applyRepeatingRequest();
				}
				engine.flashTask.complete(null);
				return;
			}
			case 18:{
				// The GPS key is set only for a non-null location, but in state 2 the repeating
				// request is reapplied either way.
				Camera2Engine engine = (Camera2Engine) target;
				if (engine.state.value == 2) {
					CaptureRequest.Builder builder = engine.repeatingBuilder;
					if (engine.location != null) {
						builder.set(CaptureRequest.JPEG_GPS_LOCATION, engine.location);
					}
					engine.applyRepeatingRequest();
				}
				engine.locationTask.complete(null);
				return;
			}
			case 19:{
				Camera2Engine engine = (Camera2Engine) target;
				if (engine.state.value == 2 && engine.applyWhiteBalance(engine.repeatingBuilder, (WhiteBalance) payload)) {
					engine.applyRepeatingRequest();
				}
				engine.whiteBalanceTask.complete(null);
				return;
			}
			case 20:{
				// Logs the orchestrator's overall state at level 2, then schedules an EngineJob
				// that wraps this runnable.
				Logger logger = CameraEngine.LOG;
				Object[] messages = new Object[3];
				messages[0] = "Start:";
				messages[1] = "executing runnable. AllState is";
				CameraEngine engine = (CameraEngine) target;
				messages[2] = engine.orchestrator.allState;
				logger.log(2, messages);
				engine.orchestrator.schedule(new EngineJob(4, this), null);
				return;
			}
			// Cleans the engine up first, then always throws. A RuntimeException payload is
			// rethrown as it is, and any other Throwable is wrapped.
			case 21:{

				((CameraEngine) target).cleanUp();
				Throwable th = (Throwable) payload;
				if (th instanceof RuntimeException) {
					throw (RuntimeException) th;
				}
				throw new RuntimeException((Throwable) payload);
			}
			// Releases one count of the latch held in payload.
			case 22:
				((CountDownLatch) payload).countDown();
				return;
			case 23:{
				// The view is removed only when its parent is a ViewGroup. The source is resolved
				// with null either way, so waiters are not left hanging.
				View view = ((CameraPreview) target).getView();
				ViewParent parent = view.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(view);
				}
				((TaskCompletionSource) payload).setResult(null);
				return;
			}
			case 24:{
				// A listener added late still catches up: it is told the texture id when that id
				// is non-zero, and it always gets the current filter.
				GlPreview preview = (GlPreview) target;
				preview.rendererListeners.add((RendererListener) payload);

				int e = preview.outputTextureId;
				if (e != 0) {
					((RendererListener) payload).onTextureCreated(e);
				}
				((RendererListener) payload).onFilterChanged(preview.currentFilter);
				return;
			}
			case 25:{
				// With no drawer yet, the filter is still sent to listeners. They are notified
				// while holding the set's monitor, so a concurrent add cannot interleave.
				GlPreview preview = (GlPreview) target;
				TextureDrawer drawer = preview.textureDrawer;
				if (drawer != null) {
					drawer.filter = (Filter) payload;
				}

				synchronized (preview.rendererListeners) {
					for (RendererListener listener : (Set<RendererListener>) ((GlPreview) target).rendererListeners) {
						listener.onFilterChanged((Filter) payload);
					}
				}

				return;
			}
			case 26:{
				// Scales the texture view so the stream fills the surface, cropping the overflow.
				CameraPreview preview = (TexturePreview) target;
				// Zero input or output sizes skip scaling, but the Completer in payload is still
				// set.
				if (preview.outputHeight != 0 && preview.outputWidth != 0) {
					int inputHeight = preview.inputHeight;
					if (inputHeight != 0) {
						int inputWidth = preview.inputWidth;
						if (inputWidth != 0) {
							AspectRatio inputRatio = AspectRatio.of(inputWidth, inputHeight);
							AspectRatio outputRatio = AspectRatio.of(preview.outputWidth, preview.outputHeight);
							float inputValue = inputRatio.toFloat();
							float outputValue = outputRatio.toFloat();
							float scaleX = 1.0F;
							float scaleY;
							// One axis stays at 1 and the other is stretched. For example, with
							// inputValue 1.5 and outputValue 1.2, scaleY becomes 1.25. With
							// inputValue 1.2 and outputValue 1.5, scaleX becomes 1.25.
							if (inputValue >= outputValue) {
								scaleY = inputRatio.toFloat() / outputRatio.toFloat();
							} else {
								scaleX = outputRatio.toFloat() / inputRatio.toFloat();
								scaleY = 1.0F;
							}

							((TextureView) preview.view).setScaleX(scaleX);
							((TextureView) preview.view).setScaleY(scaleY);
							// A scale up to 1.02 on both axes counts as not cropping, so a 1.25
							// scale sets cropping and a 1.01 scale does not.
							preview.cropping = scaleX > 1.02F || scaleY > 1.02F;
							Logger log = CameraPreview.LOG;
							log.log(1, "crop:", "applied scaleX=", scaleX);
							log.log(1, "crop:", "applied scaleY=", scaleY);
						}
					}
				}

				((Completer) payload).set(null);
				return;
			}
			// A Throwable from a task is caught and passed to fr0.j, so one failing task does not
			// end the loop.
			default:{
				// Runs queued tasks, handing the loop back to the dispatcher after 16 in a row.
				LimitedDispatcher dispatcher;
				Runnable next;
				do {
					try {
						((Runnable) this.payload).run();
					} catch (Throwable th3) {
						fr0.j(RootContext.instance, th3);
					}
					dispatcher = (LimitedDispatcher) this.target;
					next = dispatcher.nextTask();
					if (next == null) {
						return;
					}
					// Storing the next task before the loop test means that a re-dispatch resumes
					// with it and does not drop it.
					this.payload = next;
					i++;
				} while (i < 16 || !dispatcher.delegate.isDispatchNeeded());
				// The same runnable is handed back to the delegate, with its payload already set
				// to the next task.
				dispatcher.delegate.dispatch(dispatcher, this);
				return;

			}
		}
	}
}
