/*
 * Runs a device-side IOTC listen loop and keeps one ClientSession per accepted session id, each
 * with its own set of worker threads. IotcListenThread loops on IOTC_Listen, reports every result
 * to the registered device listeners and calls startClient for each non-negative session id.
 * startClient starts five per-session threads, while the video, audio and listener threads start
 * only when their start methods are called later. All lookups go through mClients by session id,
 * and a session must still be in that list while releaseClient runs, because its stop calls search
 * the list by id.
 */
package com.tutk.p2p;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.OnLineResultCBListener;
import com.tutk.p2p.utils.P2PLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 1 . listen device  
 * 2 . accept client
 */
class DeviceManager {

	/**
	 * Null whenever the device is not listening; startListening and stopListening use it as the
	 * only on/off flag.
	 */
	private IotcListenThread mListenThread;
	
	/**
	 * A copy-on-write list, so the lookup loops below iterate a snapshot and disconnectClient can
	 * remove an entry while its for-each loop is running.
	 */
	private List<ClientSession> mClients = new CopyOnWriteArrayList<ClientSession>();
	
	/**
	 * Per-session state; each thread field stays null until started and is set back to null when
	 * stopped.
	 */
	class ClientSession{
		/**
		 * Stays -1 until startClient stores the id returned by IOTC_Listen.
		 */
		public int sessionId = -1;
		public int avMode = -1;
		/**
		 * Set by AvServerThread from avNewServStart and reset to -1 on release; isConnectedClient
		 * and AvServerThread.stopThread both branch on whether it is non-negative.
		 */
		public int avIndex = -1;
		public IOCtrlQueue ioCtrlQueue = new IOCtrlQueue();
		public AvServerThread	avServerThread;
		public ConnectWatchThread connectWatchThread;
		public ResendThread resendThread;
		public StatusThread statusThread;
		public IoCtrlRelayThread ioCtrlRelayThread;
		public VideoSendThread videoSender;
		public AudioSendThread audioSender;
		public VideoReceiveThread videoReceiver;
		public ClientListenerThread listener;
	}
	
	/**
	 * Does nothing if a listen thread already exists, so repeated calls start only one loop.
	 */
	protected void startListening()
	{
		if (mListenThread == null)
		{
			mListenThread = new IotcListenThread();
			mListenThread.start();
		}
	}
	
	/**
	 * Joins with no timeout, so this returns only after the loop has ended.
	 */
	protected void stopListening()
	{
		if (mListenThread != null)
		{
			mListenThread.stopThread();
			try {mListenThread.join();} catch (InterruptedException e) {
				P2PLogUtils.e("Device", e.toString());
			}
		}
		mListenThread = null;
	}
	
	/**
	 * When not listening, every listener gets -1 at once and no check is issued.
	 */
	protected void checkDeviceOnline(String account,long timeOut)
	{
		if (mListenThread == null)
		{
			for (int n = 0;n < TUTKP2P.TK_getDeviceListeners().size();++n)
			{
				TUTKP2P.TK_getDeviceListeners().get(n).receiveOnLineInfo(account, -1);
			}
		}
		else {
			// The account bytes go in as user data, and the callback turns them back into a
			// string, so each listener learns which account the result belongs to. Both
			// conversions use the platform default charset.
			IOTCAPIs capi = new IOTCAPIs();
			capi.setOnLineResultCBListener(new OnLineResultCBListener(){

				@Override
				public void onLineResultCB(int result, byte[] userData) {
					for (int n = 0;n < TUTKP2P.TK_getDeviceListeners().size();++n)
					{
						TUTKP2P.TK_getDeviceListeners().get(n).receiveOnLineInfo(new String(userData), result);
					}
				}
				
			});
			// timeOut is narrowed to int before it reaches the library.
			IOTCAPIs.IOTC_Check_Device_On_Line(account, (int)timeOut,account.getBytes(),capi);
		}
	}
	
	private class IotcListenThread extends Thread {
		
		private boolean running = true;
		private final Object mWaitObject = new Object();
		
		/**
		 * Clears running first and then calls IOTC_Listen_Exit, so the while loop ends once
		 * IOTC_Listen returns.
		 */
		public void stopThread() {   
			running = false;
			synchronized (mWaitObject)
			{
				mWaitObject.notify();
			}
			IOTCAPIs.IOTC_Listen_Exit();
        }   
        
        @Override
        public void run() { 
        	super.run();
        	P2PLogUtils.i("Device", "===ThreadListen startConnectClient===");
        	while (running) {
        		
				// Each result, negative ones included, goes to the listeners; only a non-negative
				// id leads to startClient.
				int mSID = IOTCAPIs.IOTC_Listen(0);
				P2PLogUtils.i("Device", " IOTCAPIs.IOTC_Listen mSID " + mSID);
				for (int n = 0;n < TUTKP2P.TK_getDeviceListeners().size();++n)
				{
					TUTKP2P.TK_getDeviceListeners().get(n).receiveIOTCListenInfo(mSID);	
				}
				
				if (mSID >= 0)
				{
					// avMode 0 is passed as the AV channel for every accepted session.
					startClient(mSID,0);	
				}
        	}
        	P2PLogUtils.i("Device", "===ThreadListen exit===");
        }  
	}
	
	private class AvServerThread extends Thread {
		
		private ClientSession session;
		
		public AvServerThread(ClientSession session)
		{
			this.session = session;
		}
		
		private boolean running = true;
		private final Object mWaitObject = new Object();

		/**
		 * If the AV server has already started, it is stopped by its index. Otherwise avServExit
		 * is called with the session id and channel instead.
		 */
		public void stopThread() {   
			running = false;
			synchronized (mWaitObject)
			{
				mWaitObject.notify();
			}
			if (session.avIndex >= 0)
			{
				AVAPIs.avServStop(session.avIndex);
				P2PLogUtils.i("Device", "===ThreadAVServerStart avServStop===");
			}
			else
			{
				AVAPIs.avServExit(session.sessionId, session.avMode);
				P2PLogUtils.i("Device", "===ThreadAVServerStart avServExit===");
			}
        }   
        
        @Override
        public void run() { 
        	super.run();
        	P2PLogUtils.i("Device", "===ThreadAVServerStart startConnectClient===");
        	// Single-element arrays serve as output parameters for avNewServStart.
        	int[] bResend = new int[1];
        	bResend[0] = -1;
        	int[] ioFlag = new int[1];
        	ioFlag[0] = -1;
        	int avIndex = AVAPIs.avNewServStart(session.sessionId, "admin", "YOUR_AV_PASSWORD",
    				60, 0, session.avMode, bResend,ioFlag);
        	P2PLogUtils.i("Device", "===avNewServStart avIndex === "+avIndex + " bResend = "+bResend[0]);
        	// Stored even when it is negative, so isConnectedClient reports false for a failed
        	// start as well as for one still pending.
        	session.avIndex = avIndex;
    		if (avIndex >= 0)
    		{
    			// The resend size is set only for a valid index. Listeners then get code 2 on
    			// success and 3 on failure, together with the index.
    			AVAPIs.avServSetResendSize(avIndex, 128);
    			for (int n = 0;n < TUTKP2P.TK_getDeviceListeners().size();++n)
    			{
    				TUTKP2P.TK_getDeviceListeners().get(n).receiveAvServerStart(session.sessionId, avIndex,2);
    			}
    		}
    		else
    		{
    			for (int n = 0;n < TUTKP2P.TK_getDeviceListeners().size();++n)
    			{
    				TUTKP2P.TK_getDeviceListeners().get(n).receiveAvServerStart(session.sessionId, avIndex,3);	
    			}
    		}
        	P2PLogUtils.i("Device", "===ThreadAVServerStart exit===");
        }  
	}
	
	/**
	 * Synchronized and deduplicated by sid, so a repeated id from the listen loop creates no
	 * second session.
	 */
	private synchronized void  startClient(int sid, int avMode)
	{
		//already start
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid) return;
		}
		
		ClientSession client = new ClientSession();
		client.sessionId = sid;
		client.avMode = avMode;
		
		client.avServerThread = new AvServerThread(client);
		client.avServerThread.start();
		
		client.connectWatchThread = new ConnectWatchThread(client);
		client.connectWatchThread.start();
		
		
		client.resendThread = new ResendThread(client);
		client.resendThread.start();
		
		client.statusThread = new StatusThread(client);
		client.statusThread.start();
		
		client.ioCtrlRelayThread = new IoCtrlRelayThread(client);
		client.ioCtrlRelayThread.start();
		
		// Added only after its threads have started, so a lookup by sid fails until then.
		mClients.add(client);
	}
	
	/**
	 * The media threads stop first, through sid lookups, so the caller must keep the session in
	 * mClients until this returns.
	 */
	private synchronized void releaseClient(ClientSession client)
	{
		stopSpeaking(client.sessionId);
		stopListener(client.sessionId);
        stopSendVideo(client.sessionId);
        stopReceiveVideo(client.sessionId);
        // Every worker is signalled before any join, so all five wind down at the same time
        // instead of one after another.
        if (client.connectWatchThread != null) client.connectWatchThread.stopThread();
        if (client.avServerThread != null) client.avServerThread.stopThread();
        if (client.resendThread != null) client.resendThread.stopThread();
        if (client.statusThread != null) client.statusThread.stopThread();
        if (client.ioCtrlRelayThread != null) client.ioCtrlRelayThread.stopThread();
        if (client.connectWatchThread != null)
        {
        	// Waits up to 500 ms and then interrupts the thread whether or not it has finished.
        	try {client.connectWatchThread.join(500);client.connectWatchThread.interrupt();} catch (InterruptedException e) {P2PLogUtils.e("Device", e.toString());}
        }
        client.connectWatchThread = null;
        
        if (client.avServerThread != null)
        {
        	try {client.avServerThread.join(500);client.avServerThread.interrupt();} catch (InterruptedException e) {P2PLogUtils.e("Device", e.toString());}
        }
        client.avServerThread = null;
        
        if (client.resendThread != null)
        {
        	try {client.resendThread.join(500);client.resendThread.interrupt();} catch (InterruptedException e) {P2PLogUtils.e("Device", e.toString());}
        }
        client.resendThread = null;
        
        if (client.statusThread != null)
        {
        	try {client.statusThread.join(500);client.statusThread.interrupt();} catch (NullPointerException e) { P2PLogUtils.e("Device", e.toString()); } catch (InterruptedException e) {P2PLogUtils.e("Device", e.toString());}
        }
        client.statusThread = null;
        
        if (client.ioCtrlRelayThread != null)
        {
        	try {client.ioCtrlRelayThread.join(500);client.ioCtrlRelayThread.interrupt();} catch (NullPointerException e) { P2PLogUtils.e("Device", e.toString()); } catch (InterruptedException e) {P2PLogUtils.e("Device", e.toString());}
        }
        client.ioCtrlRelayThread = null;
        
        // The queue is cleared and the session closed only after the workers are stopped; avIndex
        // then returns to -1.
        client.ioCtrlQueue.clear();
    	if (client.sessionId >= 0)
    	{
    		IOTCAPIs.IOTC_Session_Close(client.sessionId);
    		P2PLogUtils.i("Device", "IOTC_Session_Close(nSID = "+client.sessionId+")");
    	}
    	
    	client.avIndex = -1;
	}
	
	/**
	 * Releases the session before removing it, as releaseClient requires; an unknown id only logs
	 * an error.
	 */
	protected void disconnectClient(int sessionId)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sessionId)
			{
				releaseClient(c);
				mClients.remove(c);
				return ;
			}
		}
		P2PLogUtils.e("Device", " disConnectClient error ! not found this sid "+sessionId);
 	}
	
	/**
	 * Each session is released while the list is still intact, and the list is cleared only at the
	 * end.
	 */
	protected void disconnectAll()
	{
		for (ClientSession c : mClients)
		{
			releaseClient(c);
		}
		mClients.clear();
	}
	
	/**
	 * Returns true only when the sid is found and its AV server started, that is avIndex >= 0.
	 */
	protected boolean isConnectedClient(int sessionId)
	{
		for (ClientSession c : mClients)
		{
			if (sessionId == c.sessionId )
			{
				if (c.avIndex >= 0) return true;
				return false;
			}
		}
		P2PLogUtils.e("Device", " isConnectedClient error not found this sid "+sessionId);
		return false;
	}
	
	/**
	 * Only one video sender per session: a second start logs an error and keeps the existing
	 * thread.
	 */
	protected void startSendVideo(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.videoSender == null)
				{
					c.videoSender = new VideoSendThread(c);
					c.videoSender.start();
				}
				else
				{
					P2PLogUtils.e("Device", " startSendVideo error ! this sid "+sid+" has already start send video");
				}
				return;
			}
		}
		P2PLogUtils.e("Device", " startSendVideo error not found this sid "+sid);
	}
	
	/**
	 * Joins without a timeout. The field is nulled in both branches, so a later startSendVideo
	 * creates a fresh thread.
	 */
	protected void  stopSendVideo(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.videoSender != null)
				{
					c.videoSender.stopThread();
					try {
						c.videoSender.join();
					} catch (NullPointerException e) { P2PLogUtils.e("Device",e.toString()); } catch (InterruptedException e) {
						P2PLogUtils.e("Device", e.toString());
					}
				}
				else
				{
					P2PLogUtils.e("Device", " stopSendVideo error ! this sid "+sid+" has already stop send video");
				}
				c.videoSender = null;
				
				return;
			}
		}
		P2PLogUtils.e("Device", " stopSendVideo error not found this sid "+sid);
	}
	
	/**
	 * showAudio is set before start so that the receiver thread reads it from its first run.
	 */
	protected void startReceiveVideo(int sid,boolean showAudio)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.videoReceiver == null)
				{
					c.videoReceiver = new VideoReceiveThread(c);
					c.videoReceiver.setShowAudio(showAudio);
					c.videoReceiver.start();
				}
				else
				{
					P2PLogUtils.e("Device", " startReceiveVideo error ! this sid "+sid + " has already start show");
				}
				return;
			}
		}
		P2PLogUtils.e("Device", " startReceiveVideo error not found this sid "+sid);
	}
	
	protected void  stopReceiveVideo(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.videoReceiver != null)
				{
					c.videoReceiver.stopThread();
					// Unlike the sender, the receiver gets up to 500 ms and is then interrupted.
					try { c.videoReceiver.join(500);c.videoReceiver.interrupt(); } catch (NullPointerException e) { P2PLogUtils.e("Device", e.toString()); } catch (InterruptedException e) { P2PLogUtils.e("Device", e.toString()); }
				}
				else
				{
					P2PLogUtils.e("Device", " stopReceiveVideo error ! this sid "+sid+" has already stop show");
				}
				c.videoReceiver = null;
				
				return;
			}
		}
		P2PLogUtils.e("Device", " stopReceiveVideo error not found this sid "+sid);
	}
	
	protected void startListener(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.listener == null)
				{
					c.listener = new ClientListenerThread(c);
					c.listener.start();
				}
				else
				{
					P2PLogUtils.e("Device", " startListener error ! this sid "+sid + " has already start listener");
				}
				return;
			}
		}
		P2PLogUtils.e("Device", " startListener error not found this sid "+sid);
	}
	
	protected void  stopListener(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.listener != null)
				{
					c.listener.stopThread();
					try { c.listener.join(500);c.listener.interrupt(); } catch (NullPointerException e) {P2PLogUtils.e("Device",e.toString()); } catch (InterruptedException e) { P2PLogUtils.e("Device", e.toString()); }
				}
				else
				{
					P2PLogUtils.e("Device", " stopListener error ! this sid "+sid+" has already stop listener");
				}
				c.listener = null;
				
				return;
			}
		}
		P2PLogUtils.e("Device", " stopListener error not found this sid "+sid);
	}
	
	/**
	 * Same one-thread-per-session rule as startSendVideo, applied to the audio sender.
	 */
	protected void startSpeaking(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.audioSender == null)
				{
					c.audioSender = new AudioSendThread(c);
					c.audioSender.start();
				}
				else
				{
					P2PLogUtils.e("Device", " startSpeaking error ! this sid "+sid+" has already start speaking");
				}
				return;
			}
		}
		P2PLogUtils.e("Device", " startSpeaking error not found this sid "+sid);
	}
	
	/**
	 * Joins with no timeout, then clears the field whether or not a sender existed.
	 */
	protected void  stopSpeaking(int sid)
	{
		for (ClientSession c : mClients)
		{
			if (c.sessionId == sid)
			{
				if (c.audioSender != null)
				{
					c.audioSender.stopThread();
					try {
						c.audioSender.join();
					} catch (NullPointerException e) { 
						P2PLogUtils.e("Device",e.toString());
					}  catch (InterruptedException e) {
						P2PLogUtils.e("Device", e.toString());
					}
				}
				else
				{
					P2PLogUtils.e("Device", " stopSpeaking error ! this sid "+sid+" has already stop speaking");
				}
				c.audioSender = null;
				return;
			}
		}
		P2PLogUtils.e("Device", " stopSpeaking error not found this sid "+sid);
	}
	
	
	/**
	 * The control message is only queued on the session here; nothing in this method sends it.
	 */
	protected void sendIoCtrl(int sid,int type,byte[] data)
	{
		for (ClientSession c : mClients)
		{
			if (sid == c.sessionId)
			{
				c.ioCtrlQueue.enqueue(type, data);
				
				return;
			}
		}
		P2PLogUtils.e("Device", " sendIOCtrl error not found this sid "+sid);
	}
	
	/**
	 * If the sid is unknown or no video sender is running, the frame is dropped without any log,
	 * unlike the control methods above.
	 */
	protected void sendVideoData(int sid,byte[] data,boolean completeFrame,long timeStap)
	{
		for (ClientSession c : mClients)
		{
			if (sid == c.sessionId && c.videoSender != null )
			{
				c.videoSender.addFrame(data, completeFrame, timeStap);
				break;
			}
		}
	}
	
	/**
	 * Forwards len with the buffer, so only part of data may count as the audio frame; frames are
	 * dropped without a log when no audio sender is running.
	 */
	protected void sendAudioData(int sid,byte[] data,int len,long timeStap)
	{
		for (ClientSession c : mClients)
		{
			if (sid == c.sessionId && c.audioSender != null)
			{
				c.audioSender.addAudioFrame(data, len, timeStap);
				break;
			}
		}
	}
}
