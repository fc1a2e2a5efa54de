/*
 * Runs on the looper it is given. It forwards what 0 to the owner's listener as the response text,
 * and any other what, with its text, as an error.
 */
package cn.com.drarevia.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

		final class ResultHandler extends Handler 
		{
			final DrareviaQueryTask owner;
			
			ResultHandler(DrareviaQueryTask task, Looper looper) 
			{
				super(looper);
				owner = task;
			}

			@Override
			public final void handleMessage(Message msg) 
			{
				if(owner.listener != null) 
				{
					if (msg.what == 0)
					{
						String result = (String) msg.obj;
						owner.listener.onDrareviaResponse(result);
					} 
					else 
					{
						String message = (String)msg.obj;
						owner.listener.onDrareviaError(msg.what, message);
					}
				}
			}
		}
