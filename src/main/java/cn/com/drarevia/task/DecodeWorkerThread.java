package cn.com.drarevia.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.com.drarevia.decode.FrameDecodeHandler;
import cn.com.drarevia.decode.IDrarevia;

import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the drarevia.
 */
public final class DecodeWorkerThread extends Thread {

  private final IDrarevia decoder;
  private Handler handler;
  private final CountDownLatch readyLatch;

  private static final String TAG = DecodeWorkerThread.class.getSimpleName();


  public DecodeWorkerThread(IDrarevia decoder) 
  {
	  this.decoder = decoder;

	  readyLatch = new CountDownLatch(1);
  }

  /**
   * Waits until the thread has created its handler.
   * @return the decode handler
   */
  public final Handler getHandler() 
  {
	  // Blocks until run() has created the handler; the latch also makes that write visible here.
	  // If interrupted, the current value is returned, which may still be null.
	  try 
	  {
		  readyLatch.await();
	  } 
	  catch (InterruptedException ie) 
	  {
		  Log.d(TAG, "DecodeThread.class getHandler() InterruptedException");
	  }
	  
	  return handler;
  }

  @Override
  public final void run() 
  {
	// The handler must be created after Looper.prepare so it binds to this thread, and the latch
	// is released before loop(), which does not return.
	Looper.prepare();
    handler = new FrameDecodeHandler(decoder);
    readyLatch.countDown();
    Looper.loop();
  }
  
}
