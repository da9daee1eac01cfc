/*
 * Sends and receives UDP datagrams through one bound socket, using a reader thread and a sender
 * thread. connect binds the socket and then starts both threads. sendData queues packets, and
 * SendThread drains that queue onto the socket. ReadThread hands each received datagram, with its
 * sender's host and port, to callOnReadData. Both threads take the shared socket under lock.
 * disconnect closes the socket and stops both threads.
 */
package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.DeviceRegistry;
import com.galbedex.rcsdk.common.SDKConfig;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.util.Logger2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

public class UdpTransport extends CommChannel {

	public static final int LOCAL_PORT_ANY = 0;

	/**
	 * The queue has no capacity bound, so offer in sendData never blocks; packets wait here until
	 * SendThread takes them.
	 */
	public final LinkedBlockingQueue<DatagramPacket> sendQueue = new LinkedBlockingQueue<>();

	public DatagramSocket socket;

	/**
	 * Port 0 lets the OS pick a free ephemeral port when binding.
	 */
	public int localPort = LOCAL_PORT_ANY;

	public SendThread sendThread;

	public ReadThread readThread;

	public boolean connected = false;

	public final Object lock = new Object();

	public UdpTransport() {
	}

	/**
	 * @param paramString localPort
	 */
	@Override
	public void connect(String[] paramString) {
		try {
			// For example, {"14550"} binds port 14550; a null or empty array keeps the current
			// localPort.
			if (paramString != null && paramString.length >= 1) {
				this.localPort = Integer.parseInt(paramString[0]);
			}
			synchronized (this.lock) {
				// The socket is created unbound so that the buffer sizes below are applied before
				// bind.
				this.socket = new DatagramSocket(null);
				SDKConfig config = DeviceConfig.instance.getSdkConfig();
				if (config != null) {
					Integer receiveBufferSize = config.getUdpSocketReceiveBufferSize();
					// Only positive sizes are applied; null or zero leaves the OS default.
					if (receiveBufferSize != null && receiveBufferSize > 0) {
						this.socket.setReceiveBufferSize(receiveBufferSize);
					}
					Integer sendBufferSize = config.getUdpSocketSendBufferSize();
					if (sendBufferSize != null && sendBufferSize > 0) {
						this.socket.setSendBufferSize(sendBufferSize);
					}
				}
				this.socket.bind(new InetSocketAddress(this.localPort));
				this.connected = true;
			}
			// The threads start only after connected is set and the socket is bound, so their
			// first read of socket sees a bound socket.
			this.readThread = new ReadThread();
			this.readThread.start();
			this.sendThread = new SendThread();
			this.sendThread.start();
			callOnConnectSuccess();
		} catch (SocketException e) {
			// If creating, sizing or binding the socket fails, no thread is started and connected
			// keeps its prior value.
			callOnConnectFail(new SkyException(0, e.toString()));
		}
	}

	@Override
	public void disconnect() {
		DatagramSocket s;
		// The socket is copied under the lock so that it can be closed outside the lock.
		synchronized (this.lock) {
			this.connected = false;
			s = this.socket;
		}
		if (s != null) {
			try {
				// Closing makes a blocked receive in ReadThread throw, so the reader can reach its
				// running check.
				s.close();
			} catch (Exception ignored) {
			}
		}
		try {
			this.readThread.interrupt();
		} catch (Exception ignored) {
		}
		try {
			// Interrupting wakes SendThread from sendQueue.take(); its overridden interrupt also
			// clears running, ending the loop.
			this.sendThread.interrupt();
		} catch (Exception ignored) {
		}
		callOnDisconnect();
	}

	/**
	 * 获取通信通道名称
	 *
	 * @return UDP
	 */
	@Override
	public String getName() {
		return "UDP";
	}

	/**
	 * 是否已连接
	 *
	 * @return 是否已连接
	 */
	@Override
	public boolean isConnect() {
		return this.connected;
	}

	/**
	 * 发送数据
	 */
	@Override
	public void sendData(String[] paramArrayOfString, byte[] paramArrayOfByte) {
		// Before connect, data is dropped silently.
		if (this.socket == null) {
			return;
		}
		if (paramArrayOfByte == null || paramArrayOfByte.length == 0) {
			return;
		}
		try {
			String remoteHost = paramArrayOfString[0];
			// The address array is {host, port}; for example, "14550" becomes 14550. getByName may
			// resolve the host on the caller's thread.
			int remotePort = Integer.parseInt(paramArrayOfString[1]);
			this.sendQueue.offer(new DatagramPacket(paramArrayOfByte, paramArrayOfByte.length, InetAddress.getByName(remoteHost), remotePort));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public class ReadThread extends Thread {

		public boolean running = false;

		public int errorCount = 0;

		public ReadThread() {
			super("UDPComm-ReadDataThread");
		}

		/**
		 * Clearing running makes the loop stop after the current iteration.
		 */
		public void interrupt() {
			this.running = false;
			super.interrupt();
		}

		public void run() {
			super.run();

			SDKConfig c = DeviceConfig.instance.getSdkConfig();
			// Datagrams longer than buffSize are truncated by receive.
			int buffSize = 4096;
			if (c != null && c.getUdpReadBuffSize() > 0) {
				buffSize = c.getUdpReadBuffSize();
			}
			Logger2.getInstance().logDebug("UDP read buff size " + buffSize);
			while (this.running) {
				DatagramSocket s;
				synchronized (lock) {
					s = socket;
				}
				if (s == null) {
					continue;
				}
				try {
					byte[] pacData = new byte[buffSize];
					DatagramPacket paramDatagramPacket = new DatagramPacket(pacData, pacData.length);
					s.receive(paramDatagramPacket);
					// Resetting on success means only consecutive failures count toward the limit
					// of three.
					this.errorCount = 0;
					int cplen = paramDatagramPacket.getLength();
					byte[] newdata = new byte[cplen];
					// Only the received length is kept; for example, a 20-byte datagram yields 20
					// bytes, not 4096.
					System.arraycopy(pacData, 0, newdata, 0, cplen);

					if (DeviceRegistry.isDebug()) {//console data print
						Logger2.getInstance().logDebug("接收数据 ---- port:" + socket.getLocalPort() + ",address:" + socket.getLocalAddress()
								+ ",远端 port:" + paramDatagramPacket.getPort() + ",address:" + paramDatagramPacket.getAddress()
								+ ",数据:" + new String(newdata));
					}
					// The {host, port} array has the same shape that sendData accepts, so a reply
					// can reuse it.
					callOnReadData(new String[]{paramDatagramPacket.getAddress().getHostAddress(), String.valueOf(paramDatagramPacket.getPort())}, newdata);
				} catch (Exception e) {
					Logger2.getInstance().logError("udp read err " + e);
					this.errorCount++;
					// On the third consecutive error, disconnect closes the socket and stops both
					// threads.
					if (this.errorCount >= 3) {
						try {
							disconnect();
						} catch (Exception ignored) {
						}
					}
				}
			}
		}

		public synchronized void start() {
			// running must be true before the thread starts, or run would exit at once.
			this.running = true;
			super.start();
		}
	}


	public class SendThread extends Thread {

		public boolean running = false;

		public SendThread() {
			super("UDPComm-SendDataThread");
		}

		public void interrupt() {
			this.running = false;
			super.interrupt();
		}

		public void run() {
			super.run();
			while (this.running) {
				DatagramSocket s;
				synchronized (lock) {
					s = socket;
				}
				if (s == null) {
					continue;
				}
				try {
					// take blocks until sendData queues a packet.
					DatagramPacket paramDatagramPacket = sendQueue.take();
					if (paramDatagramPacket != null) {
						//console data print
						if (DeviceRegistry.isDebug()) {
							Logger2.getInstance().logDebug("发送数据:(" + new String(paramDatagramPacket.getData()) + ") --- port:" + socket.getLocalPort() + ",address:" + socket.getLocalAddress()
									+ ",远端 port:" + paramDatagramPacket.getPort() + ",address:" + paramDatagramPacket.getAddress());
						}
						// A failed send is logged and the packet is dropped; the loop continues.
						s.send(paramDatagramPacket);
					}
				} catch (Exception e) {
					Logger2.getInstance().logError("udp send err " + e);
				}
			}
		}

		public synchronized void start() {
			this.running = true;
			super.start();
		}
	}
}
