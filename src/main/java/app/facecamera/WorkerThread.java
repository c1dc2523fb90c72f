/*
 * Thread subclass shared by several background jobs. The job is chosen by mode, and its input is
 * held in payload, which each mode casts to the type it needs. Each constructor sets mode and
 * payload together; the InputEncoder ones also set top priority and the observer one makes a
 * daemon. In encoder mode the thread walks the encoder's pendingOperations queue in order, waiting
 * while it is empty, and passes each operation to performPendingOperation once it has an input
 * buffer. After an end-of-stream operation is performed, the thread clears the operation pool and
 * ends.
 */
package app.facecamera;

import android.net.Uri;
import android.util.Log;

import app.concurrent.BackgroundExecutor;
import app.encoding.EncoderBase;
import app.encoding.InputEncoder;
import app.encoding.InputFrame;
import app.logging.EncoderLogger;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import com.google.android.gms.internal.ads.us;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Thread whose work depends on the mode: 0 spins until interrupted, 1 runs a runnable at
 * background priority, 2 pings a URL, 3 hands a string to an ads helper, 4 drains pending
 * encoder input.
 */
public final class WorkerThread extends Thread {
    /**
     * Not final, because the two-argument InputEncoder constructor assigns it again after
     * delegating.
     */
    public int mode;
    public final Object payload;

    public WorkerThread(int mode, Object payload) {
        super();
        this.mode = mode;
        this.payload = payload;
    }

    /**
     * run calls this only after tryDequeueInputBuffer has returned true for the same operation.
     */
    public final void performPendingOperation(InputFrame encoderOperation) {
        long workerThreadTimestamp = System.nanoTime() / 1000000;
        EncoderLogger logger = InputEncoder.LOG;
        logger.log(1, "encoding thread - performing pending operation for timestamp:", Long.valueOf(encoderOperation.timestamp), "- encoding.");
        // The buffer is returned to the pool and the operation is removed from pendingOperations
        // before the codec call, so run's next peek sees the following operation.
        encoderOperation.bufferQueue.put(encoderOperation.buffer);
        ((InputEncoder) this.payload).bufferPool.recycle(encoderOperation.buffer);
        ((InputEncoder) this.payload).pendingOperations.remove(encoderOperation);
        EncoderBase.LOGGER.log(0, ((InputEncoder) this.payload).name, "ENCODING - Buffer:", Integer.valueOf(encoderOperation.index), "Bytes:", Integer.valueOf(encoderOperation.length), "Presentation:", Long.valueOf(encoderOperation.timestamp));
        // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM and is sent with zero length; ordinary
        // frames queue length bytes with no flags.
        if (encoderOperation.endOfStream) {
            ((InputEncoder) this.payload).mediaCodec.queueInputBuffer(encoderOperation.index, 0, 0, encoderOperation.timestamp, 4);
        } else {
            ((InputEncoder) this.payload).mediaCodec.queueInputBuffer(encoderOperation.index, 0, encoderOperation.length, encoderOperation.timestamp, 0);
        }
        // The flag is read before the operation goes back to operationPool, so the drain below
        // uses this operation's value.
        boolean endOfStream = encoderOperation.endOfStream;
        ((InputEncoder) this.payload).operationPool.recycle(encoderOperation);
        logger.log(1, "encoding thread - performing pending operation for timestamp:", Long.valueOf(encoderOperation.timestamp), "- draining.");
        ((InputEncoder) this.payload).drainOutput(endOfStream);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (mode) {
        case 0:
            // Mode 0 does no work and only returns once the thread is interrupted.
            while (!isInterrupted()) {
            }
            break;
        case 1:
            // In android.os.Process terms a positive value is below the default priority;
            // super.run then runs the Runnable given to the constructor.
            android.os.Process.setThreadPriority(9);
            super.run();
            break;
        case 2:
            // Each map entry is appended as a query parameter to the fixed ping address.
            Map<String, String> map = (Map<String, String>) payload;
            Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
            for (String str : map.keySet()) {
                builder.appendQueryParameter(str, map.get(str));
            }
            String string = builder.build().toString();
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(string).openConnection();
                try {
                    int responseCode = httpURLConnection.getResponseCode();
                    // Only codes outside 200 to 299 are logged; the finally block disconnects
                    // whether or not getResponseCode throws.
                    if (responseCode < 200 || responseCode >= 300) {
                        // The added constant only sets the builder's starting capacity; the
                        // builder still grows if the text is longer.
                        int length = String.valueOf(string).length();
                        Log.w("HttpUrlPinger", new StringBuilder(length + 65).append("Received non-success response code ").append(responseCode).append(" from pinging URL: ").append(string).toString());
                    }
                } finally {
                    httpURLConnection.disconnect();
                }
            } catch (IndexOutOfBoundsException e) {
                String message = e.getMessage();
                Log.w("HttpUrlPinger", new StringBuilder(String.valueOf(string).length() + 32 + String.valueOf(message).length()).append("Error while parsing ping URL: ").append(string).append(". ").append(message).toString(), e);
            } catch (IOException e) {
                String message2 = e.getMessage();
                Log.w("HttpUrlPinger", new StringBuilder(String.valueOf(string).length() + 27 + String.valueOf(message2).length()).append("Error while pinging URL: ").append(string).append(". ").append(message2).toString(), e);
            } catch (RuntimeException e) {
                String message22 = e.getMessage();
                Log.w("HttpUrlPinger", new StringBuilder(String.valueOf(string).length() + 27 + String.valueOf(message22).length()).append("Error while pinging URL: ").append(string).append(". ").append(message22).toString(), e);
            }
            break;
        case 3:
            new us(null).b((String) payload);
            break;
        default:
            InputEncoder encoder;
            // payload must be an InputEncoder; it is re-read on each pass of the outer loop.
            while (true) {
                encoder = (InputEncoder) payload;
                if (encoder.pendingOperations.isEmpty()) {
                    // With nothing pending, the thread waits on the encoder and then checks the
                    // queue again.
                    InputEncoder.waitFor(encoder, 2);
                } else {
                    EncoderLogger logger = InputEncoder.LOG;
                    Object[] objArr = new Object[3];
                    objArr[0] = "encoding thread - performing";
                    objArr[1] = Integer.valueOf(encoder.pendingOperations.size());
                    objArr[2] = "pending operations.";
                    logger.log(1, objArr);
                    while (true) {
                        // peek leaves the head in place and performPendingOperation removes it, so
                        // an operation that cannot get a buffer is retried after waitFor rather
                        // than skipped, and queue order is kept.
                        InputFrame encoderOperationPeek = (InputFrame) encoder.pendingOperations.peek();
                        if (encoderOperationPeek == null) {
                            break;
                        }
                        if (encoderOperationPeek.endOfStream) {
                            // An end-of-stream operation retries with no wait until a buffer is
                            // free; after it is performed, the pool is cleared and returning ends
                            // the thread.
                            while (!encoder.tryDequeueInputBuffer(encoderOperationPeek)) {
                            }
                            performPendingOperation(encoderOperationPeek);
                            encoder.operationPool.clear();
                            return;
                        }
                        if (encoder.tryDequeueInputBuffer(encoderOperationPeek)) {
                            performPendingOperation(encoderOperationPeek);
                        } else {
                            InputEncoder.waitFor(encoder, 1);
                        }
                    }
                }
            }
        }
    }

    public WorkerThread(FunnyAutoFaceActivity funnyFaceActivity) {
        // A daemon thread does not keep the process's JVM from exiting.
        super("observer");
        this.mode = 0;
        this.payload = funnyFaceActivity;
        setDaemon(true);
    }

    public WorkerThread(InputEncoder encoder) {
        super();
        this.mode = 4;
        this.payload = encoder;
        // 10 is Thread.MAX_PRIORITY.
        setPriority(10);
    }

    public WorkerThread(BackgroundExecutor executor, Runnable runnable) {
        // The runnable goes to Thread's own constructor, which super.run invokes in mode 1; the
        // executor is only stored.
        super(runnable);
        this.mode = 1;
        this.payload = executor;
    }

    public WorkerThread(InputEncoder encoder, int i) {
        this(encoder);
        mode = 4;
    }
}
