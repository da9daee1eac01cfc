/*
 * Runs an offline firmware upgrade for one component: it uploads the firmware, and for SOC
 * components a second file, to the device over FTP, then sends an AT command over an air-link
 * connection and waits for the acknowledgement. startOfflineUpgrade checks the arguments, stores
 * the settings, opens the connection with CommHandler as listener and registers for ticks. The
 * upload task runFtpUpgrade is posted to the worker looper by CommHandler or VersionCallback; it
 * tries each file up to three times, passive mode first and active mode second. Stage and stage
 * start time are read and written under lock, and running is the flag that the upload loops,
 * reconnectFtp and uploadStream check in order to stop. reset stops the transfer, undoes air-link
 * settings for some device types, removes the tick listener and runs runReset, which reports IDLE
 * and releases the connection, the FTP client and the command sender.
 */
package com.galbedex.rcsdk.upgrade;

import android.text.TextUtils;

import com.galbedex.rcsdk.KeyManager;
import com.galbedex.rcsdk.async.DeviceConfig;
import com.galbedex.rcsdk.async.EventLooper;
import com.galbedex.rcsdk.async.TickListener;
import com.galbedex.rcsdk.async.TriggerScheduler;
import com.galbedex.rcsdk.comm2.CommListener;
import com.galbedex.rcsdk.common.DeviceType;
import com.galbedex.rcsdk.common.airlink.SetAutoAndDuration;
import com.galbedex.rcsdk.common.airlink.SetFrameChangeDuration;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.BusyException;
import com.galbedex.rcsdk.common.error.InvalidArgumentExecption;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.upgrade.ComponentType;
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo;
import com.galbedex.rcsdk.common.upgrade.UpgradeProgressState;
import com.galbedex.rcsdk.internal.upgrade.BaseUpgrade;
import com.galbedex.rcsdk.key.AirLinkKey;
import com.galbedex.rcsdk.key.info.KeyInfo;
import com.galbedex.rcsdk.transport.AirLinkConnection;
import com.galbedex.rcsdk.transport.AirLinkManager;
import com.galbedex.rcsdk.util.Logger2;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public final class FtpUpgrade extends BaseUpgrade implements TickListener {
   /**
    * Fields from productId to socFileName hold the parsed arguments of startOfflineUpgrade;
    * filePath and socFileName are local paths, and firmwareName and md5FileName are the names used
    * on the server.
    */
   public int productId;
   public String ftpHost;
   public int productType;
   public int ftpPort;
   public String ftpUser;
   public String ftpPassword;
   public String remoteDir;
   public String filePath;
   public String firmwareName;
   public String md5FileName;
   public String socFileName;
   public final String upgradeDir;
   /**
    * Number of upload attempts per file; every attempt after the first is preceded by
    * reconnectFtp.
    */
   public final int retryCount = 3;
   public AirLinkConnection udpKey;
   /**
    * Set to true by startOfflineUpgrade and to false at the start of reset; loops check it to
    * abort an upload that is in progress.
    */
   public boolean running;
   /**
    * The open data-connection stream during a transfer, kept so that reset on another thread can
    * close it and make a blocked write fail.
    */
   public OutputStream uploadStream;
   /**
    * The last reported progress state; startOfflineUpgrade only accepts a new upgrade while this
    * is IDLE.
    */
   public UpgradeProgressState state;
   public UpgradeStage stage;
   /**
    * Time at which WAIT_AT_UPGRADE began, used by onTick for the five-second reply timeout.
    */
   public long stageStartTime;
   public DurationSetter durationSetter;
   public final EventLooper worker;
   public FTPClient ftpClient;
   public String expectedVersion;
   /**
    * The thread repeating the version query during WAIT_AT_INFO; stopped and cleared by runReset.
    */
   public CommandSender commandSender;
   public long timestamp;
   /**
    * Set on connect and used by reset to decide whether air-link settings must be undone; reset
    * puts it back to UNKNOWN.
    */
   public DeviceType deviceType;
   public ComponentType componentType;
   /**
    * The single handler for this upgrade, added to the connection on start and removed by
    * runReset.
    */
   public final CommListener commListener;
   public final String versionKey;
   public final Object lock;
   /**
    * Set by VersionCallback: true means a DurationSetter was started, false means auto MCS was
    * switched on; reset undoes whichever of the two applies.
    */
   public boolean autoMcsEnabled;
   /**
    * A copy of componentType taken when the upgrade starts, so a later setComponentType does not
    * change the commands or files of an upgrade already running.
    */
   public ComponentType upgradeComponent;

   public FtpUpgrade(ComponentType componentType) {
      super();
      this.componentType = componentType;
      this.upgradeDir = "/mnt/mtd/upgrade";
      DeviceConfig config = DeviceConfig.INSTANCE;
      this.firmwareName = config.getDefaultFirmwareName();
      this.md5FileName = config.getDefaultMd5FileName();
      this.versionKey = "version";
      this.lock = new Object();
      this.ftpHost = "";
      this.ftpUser = "";
      this.ftpPassword = "";
      this.remoteDir = "";
      this.filePath = "";
      this.socFileName = "";
      this.state = UpgradeProgressState.IDLE;
      this.stage = UpgradeStage.IDLE;
      this.worker = new EventLooper("SkyUpgrade2");
      this.expectedVersion = "";
      this.deviceType = DeviceType.UNKNOWN;
      this.upgradeComponent = ComponentType.UNKNOWN;
      // The handler is created last and keeps this instance, so every callback works on this
      // upgrade's fields.
      this.commListener = new CommHandler(this);
   }

   @Override
   public ComponentType getComponentType() {
      return this.componentType;
   }

   public final void setComponentType(ComponentType type) {
      this.componentType = type;
   }

   @Override
   public SkyException stopUpgrade() {
      UpgradeProgressState current;
      // Only the state is read under lock; stopping an upgrade that is not running does nothing
      // and returns null, like a successful stop.
      synchronized (this.lock) {
         current = this.state;
      }

      if (current == UpgradeProgressState.IDLE) {
         return null;
      }

      Logger2.getInstance().logDebug("主动停止升级");
      // Mask 1 forces immediate to false, so runReset is posted to the worker rather than run on
      // the caller's thread.
      reset$default(this, false, "do reset 主动停止升级", 1, null);
      return null;
   }

   // Fails the upgrade when the device does not answer the upgrade command within five seconds
   @Override
   public void onTick() {
      UpgradeStage curStage;
      long startTime;
      // Stage and start time are copied together under lock so they always belong to the same
      // stage.
      synchronized (this.lock) {
         curStage = this.stage;
         startTime = this.stageStartTime;
      }

      // For example, with the stage entered at 10000 ms, a tick at 15001 ms gives 5001 ms, which
      // is more than 5000, so the upgrade fails with code 5003.
      if (curStage == UpgradeStage.WAIT_AT_UPGRADE && System.currentTimeMillis() - startTime > 5000L) {
         Logger2.getInstance().logDebug("升级指令没回复");
         updateProcessState$default(this, UpgradeProgressState.UPGRADE_FAILED, new SkyException(5003, "AT+RESET timeout"), 0, 4, null);
         // The reset removes this tick listener straight away, so the timeout is not reported
         // again while the posted runReset is still waiting to put the stage back to IDLE.
         reset(false, "do reset 升级指令没回复");
      }
   }

   // Maps the current state and the step progress to an overall percentage
   public final int calculateProcess(int process) {
      // INITIALIZING keeps the starting value of 1; states not listed, such as IDLE and every
      // failure state, give 0.
      int result = 1;
      switch (this.state) {
         case INITIALIZING:
            break;
         case TRANSFERRING:
            // Step progress 0 to 100 maps to 1 to 97, for example 50 gives 1 + (int)(0.5 * 96) =
            // 49 and 100 gives 97.
            result = 1 + (int) (process / 100.0F * 96);
            break;
         case TRANSFER_SUCCESS:
            result = 98;
            break;
         case UPGRADING:
            result = 99;
            break;
         case UPGRADE_SUCCESS:
            result = 100;
            break;
         default:
            result = 0;
            break;
      }

      return result;
   }

   @Override
   public void startOfflineUpgrade(String filePath, String[] args, CompletionCallback callBack) {
      Logger2.getInstance().logDebug("路径:" + filePath);
      File file = new File(filePath);
      // The local file must exist and be a regular file, and at least eight arguments are
      // required.
      if (file.exists() && file.isFile() && args != null && args.length >= 8) {
         // Argument order: product id, host, product type, port, user, password, remote directory,
         // firmware name, then an optional SOC file path at index 8 and an MD5 file name at index
         // 9. A missing index throws and is caught, which leaves the name empty, and a number that
         // does not parse becomes null and fails the check below.
         Integer productId = StringsKt.toIntOrNull(args[0]);
         String ftpHostStr = StringsKt.trim(args[1]).toString();
         Integer productType = StringsKt.toIntOrNull(args[2]);
         Integer ftpPort = StringsKt.toIntOrNull(args[3]);
         String ftpUser = StringsKt.trim(args[4]).toString();
         String ftpPassword = StringsKt.trim(args[5]).toString();
         String ftpWorkDir = StringsKt.trim(args[6]).toString();
         String firmwareName = "";
         try {
            firmwareName = StringsKt.trim(args[7]).toString();
         } catch (Exception e) {
         }

         String socFileName = "";
         try {
            socFileName = StringsKt.trim(args[8]).toString();
         } catch (Exception e) {
         }

         String md5FileName = "";
         try {
            md5FileName = StringsKt.trim(args[9]).toString();
         } catch (Exception e) {
         }

         // The three numbers must parse, and host, user and password must be non-empty; the remote
         // directory and the file names may be empty.
         if (productId != null && !TextUtils.isEmpty(ftpHostStr) && productType != null && ftpPort != null && !TextUtils.isEmpty(ftpUser) && !TextUtils.isEmpty(ftpPassword)) {
            // The IDLE check and every field write happen under lock, and the state becomes
            // INITIALIZING before the lock is released, so a second start running at the same time
            // gets BusyException.
            synchronized (this.lock) {
               if (this.state != UpgradeProgressState.IDLE) {
                  callOnResult(callBack, new BusyException());
                  return;
               }

               this.productId = productId;
               this.ftpHost = ftpHostStr;
               this.productType = productType;
               this.ftpPort = ftpPort;
               this.ftpUser = ftpUser;
               this.ftpPassword = ftpPassword;
               this.remoteDir = ftpWorkDir;
               this.filePath = filePath;
               this.socFileName = socFileName;
               // With an empty expected version, CommHandler accepts any version acknowledgement
               // as success.
               this.expectedVersion = "";
               if (TextUtils.isEmpty(firmwareName)) {
                  // An empty firmware name takes the config's default firmware name, as the
                  // constructor does.
                  this.firmwareName = DeviceConfig.INSTANCE.getDefaultFirmwareName();
               } else {
                  this.firmwareName = firmwareName;
               }

               if (TextUtils.isEmpty(md5FileName)) {
                  // Unlike the firmware name, an empty MD5 name falls back to the fixed name
                  // "update.md5" and not to the config default.
                  this.md5FileName = "update.md5";
               } else {
                  this.md5FileName = md5FileName;
               }

               // running must be true before the upload starts, because the loops in runFtpUpgrade
               // and uploadStream stop as soon as it is false.
               this.running = true;
               updateProcessState$default(this, UpgradeProgressState.INITIALIZING, null, 0, 6, null);
               AirLinkManager manager = AirLinkManager.INSTANCE;
               AirLinkConnection connection = AirLinkManager.createKey$default(manager, productId.intValue(), ftpHostStr, productType.intValue(), false, false, 24, null);
               this.udpKey = connection;
               // The listener is added only when a connection object is returned; its connect
               // callbacks in CommHandler then start the upload.
               if (connection != null) {
                  manager.addListener(connection, this.commListener);
               }

               this.upgradeComponent = this.componentType;
               // A null result here only means the upgrade has started; its progress and final
               // result arrive through callOnUpdated.
               callOnResult(callBack, null);
            }

            // Registered after the lock is released; postReset removes the listener again.
            TriggerScheduler.getInstance().addListener(this);
            return;
         }

         callOnResult(callBack, new InvalidArgumentExecption());
         return;
      }

      callOnResult(callBack, new InvalidArgumentExecption());
   }

   public final void setProcessState(UpgradeProgressState state, SkyException e, int process) {
      // The state is stored first because calculateProcess switches on this.state to turn the step
      // progress into the overall percentage.
      this.state = state;
      int progress = this.calculateProcess(process);
      Logger2.getInstance().logDebug("状态变更:" + state + '.' + (e == null ? null : e.getMessage()));
      this.callOnUpdated(new UpgradeInfo(progress, state, e));
   }

   public static final void updateProcessState(FtpUpgrade upgrade, UpgradeProgressState state, SkyException e, int process) {
      upgrade.setProcessState(state, e, process);
   }

   /**
    * Bit 2 of mask replaces the error with null and bit 4 sets the step progress to 0, so mask 6
    * reports only a state and mask 4 reports a state with its error.
    */
   public static void updateProcessState$default(FtpUpgrade upgrade, UpgradeProgressState state, SkyException e, int process, int mask, Object unused) {
      upgrade.setProcessState(state, (mask & 2) != 0 ? null : e, (mask & 4) != 0 ? 0 : process);
   }

   /**
    * When immediate is true, runReset runs on the calling thread; otherwise it is posted to the
    * worker. The tick listener is removed in both cases.
    */
   public final void postReset(boolean immediate, String reason) {
      Runnable task = () -> runReset(this, reason);
      if (immediate) {
         task.run();
      } else {
         this.worker.post(task);
      }

      TriggerScheduler.getInstance().removeListener(this);
   }

   public static void postReset$default(FtpUpgrade upgrade, boolean immediate, String reason, int mask, Object unused) {
      // Bit 1 forces a non-immediate reset and bit 2 drops the reason.
      upgrade.postReset((mask & 1) != 0 ? false : immediate, (mask & 2) != 0 ? null : reason);
   }

   public final void reset(boolean immediate, String reason) {
      Logger2.getInstance().logDebug("reset:" + reason);
      // Cleared first so that the upload loops and uploadStream stop at their next check.
      this.running = false;

      try {
         // Closing the open data stream makes a write blocked in uploadStream fail, which ends the
         // transfer.
         OutputStream out = this.uploadStream;
         if (out != null) {
            out.close();
         }
      } catch (Exception e) {
      }

      // For the five device types that set up the link on connect, auto MCS is switched off again
      // if it was switched on, ignoring errors; otherwise the duration thread is stopped.
      switch (this.deviceType) {
         case G12:
         case G20:
         case G30:
         case TC3:
         case G16:
            if (!this.autoMcsEnabled) {
               KeyManager.INSTANCE.set(AirLinkKey.INSTANCE.getKeySetAutoMCS(), Boolean.FALSE, FtpUpgrade::ignoreException);
               break;
            }
            this.stopDurationThread();
            break;
         default:
            break;
      }

      this.postReset(immediate, reason);
      // Cleared after postReset, so a second reset in the same session skips the air-link restore.
      this.deviceType = DeviceType.UNKNOWN;
   }

   public static void reset$default(FtpUpgrade upgrade, boolean immediate, String reason, int mask, Object unused) {
      upgrade.reset((mask & 1) != 0 ? false : immediate, (mask & 2) != 0 ? null : reason);
   }

   public final void submitUpgrade() {
      this.worker.post(() -> runFtpUpgrade(this));
   }

   public final Exception uploadFilePassive(FTPClient ftpClient, String filePath, String remoteDir, String fileName, CompletionCallbackWith<Integer> callback) {
      FileInputStream fileInputStream;
      try {
         Logger2.getInstance().logDebug("read File " + filePath);
         File file = new File(filePath);
         fileInputStream = new FileInputStream(file);

         try {
            // A failure to switch the server to passive mode is only logged; local passive mode is
            // still set before the listing and the transfer.
            ftpClient.enterRemotePassiveMode();
         } catch (Exception e) {
            Logger2.getInstance().logError("远端被动模式:" + e);
         }

         ftpClient.enterLocalPassiveMode();
         // Any file with the same name in the client's current directory is deleted before the new
         // copy is stored.
         FTPFile[] ftpFiles = ftpClient.listFiles();
         for (FTPFile ftpFile : ftpFiles) {
            if (Objects.equals(ftpFile.getName(), fileName)) {
               ftpClient.deleteFile(ftpFile.getName());
            }
         }

         ftpClient.setControlEncoding("utf-8");
         // 2 is commons-net's binary file type, so the firmware bytes are sent unconverted.
         ftpClient.setFileType(2);
         Logger2.getInstance().logDebug("FTP 被动模式 上传文)");
         // A false from uploadStream is turned into an exception, so the caller records a failed
         // attempt.
         boolean result = this.uploadStream(ftpClient, remoteDir, fileName, fileInputStream, file.length(), callback);
         Logger2.getInstance().logDebug("FTP 被动模式 上传文件完成:" + result);
         if (!result) {
            throw new IOException("File upload failed.");
         }
      } catch (Exception e) {
         Logger2.getInstance().logError("被动模式文件上传异常:" + e);
         return e;
      }

      // Reached only on success; close errors are ignored because the stream was already closed by
      // uploadStream.
      try {
         fileInputStream.close();
      } catch (Exception e) {
      }

      return null;
   }

   public final Exception uploadFileActive(FTPClient ftpClient, String filePath, String remoteDir, String fileName, CompletionCallbackWith<Integer> callback) {
      FileInputStream fileInputStream;
      try {
         Logger2.getInstance().logDebug("read File " + filePath);
         File file = new File(filePath);
         fileInputStream = new FileInputStream(file);
         // Same sequence as the passive upload, but in local active mode, which is set again after
         // the listing and before the transfer.
         ftpClient.enterLocalActiveMode();
         FTPFile[] ftpFiles = ftpClient.listFiles();
         for (FTPFile ftpFile : ftpFiles) {
            if (Objects.equals(ftpFile.getName(), fileName)) {
               ftpClient.deleteFile(ftpFile.getName());
            }
         }

         ftpClient.enterLocalActiveMode();
         ftpClient.setControlEncoding("utf-8");
         ftpClient.setFileType(2);
         Logger2.getInstance().logDebug("FTP 主动模式 上传文件");
         // A false from uploadStream is turned into an exception, so the caller records a failed
         // attempt.
         if (!this.uploadStream(ftpClient, remoteDir, fileName, fileInputStream, file.length(), callback)) {
            throw new IOException("File upload failed.");
         }
         Logger2.getInstance().logDebug("FTP 主动模式 上传文件完成");
      } catch (Exception e) {
         Logger2.getInstance().logError("主动模式文件上传异常:" + e);
         return e;
      }

      try {
         fileInputStream.close();
      } catch (Exception e) {
      }

      return null;
   }

   public static final void runFtpUpgrade(final FtpUpgrade upgrade) {
      Logger2.getInstance().logDebug("准备连接FTP");
      Logger2.getInstance().logDebug("doUpgrade run --- start");
      FTPClient client = new FTPClient();
      String reason;

      try {
         // Stored so that reconnectFtp and runReset can log out and disconnect this client.
         upgrade.ftpClient = client;
         FTPClientConfig config = new FTPClientConfig();
         config.setUnparseableEntries(true);
         client.configure(config);
         // Default and connect timeouts are 60 s and the data timeout is 180 s; reconnectFtp uses
         // 20 s and 300 s.
         client.setDefaultTimeout(60000);
         client.setConnectTimeout(60000);
         client.setDataTimeout(180000);
         client.connect(upgrade.ftpHost, upgrade.ftpPort);
         // Turning off remote verification lets the data connection come from a different address
         // than the control connection.
         client.setRemoteVerificationEnabled(false);
         client.setUseEPSVwithIPv4(true);
         client.login(upgrade.ftpUser, upgrade.ftpPassword);
         Logger2.getInstance().logDebug("FTP登录成功");
         // Success is judged by the reply code left by login: anything outside 200 to 299 is
         // thrown and reported as INITIALIZ_FAILED with code 5001.
         int replyCode = client.getReplyCode();
         if (!FTPReply.isPositiveCompletion(replyCode)) {
            throw new Exception("无法连接到ftp服务器，错误码为：" + replyCode);
         }
      } catch (Exception e) {
         Logger2.getInstance().logError("初始化失败:" + e);
         updateProcessState$default(upgrade, UpgradeProgressState.INITIALIZ_FAILED, new SkyException(5001, e), 0, 4, null);
         reason = "do reset 初始化失败";
         upgrade.reset(true, reason);
         Logger2.getInstance().logDebug("doUpgrade run --- end");
         return;
      }

      try {
         // Step progress 0 in TRANSFERRING gives an overall 1 percent.
         upgrade.setProcessState(UpgradeProgressState.TRANSFERRING, null, 0);
         int attempt = 0;
         int uploaded = 0;
         // At most three attempts; the loop stops early when running is false or a reconnect
         // returns null, and the attempts after the first reconnect before uploading.
         while (attempt < upgrade.retryCount) {
            attempt++;
            if (!upgrade.running) {
               break;
            }

            if (attempt > 1) {
               FTPClient reconnected = upgrade.reconnectFtp();
               if (reconnected == null) {
                  break;
               }
               client = reconnected;
            }

            // Passive mode first, active mode as fallback
            uploaded = upgrade.uploadFilePassive(client, upgrade.filePath, upgrade.remoteDir, upgrade.firmwareName, new CompletionCallbackWith<Integer>() {
               public void onProgress(int percent) {
                  // Passive uploads scale 0 to 100 into 0 to 90, for example a final 100 becomes
                  // 90 and then 1 + (int)(0.9 * 96) = 87 overall.
                  FtpUpgrade.updateProcessState(upgrade, UpgradeProgressState.TRANSFERRING, null, (int) (percent / 100.0F * 90));
               }

               @Override
               public void onFailure(SkyException exception) {
               }

               @Override
               public void onSuccess(Integer value) {
                  this.onProgress(value.intValue());
               }
            }) == null ? 1 : 0;

            if (uploaded == 0) {
               uploaded = upgrade.uploadFileActive(client, upgrade.filePath, upgrade.remoteDir, upgrade.firmwareName, new CompletionCallbackWith<Integer>() {
                  public void onProgress(int percent) {
                     // Active uploads scale into 0 to 10, so a finished active transfer shows only
                     // 1 + (int)(0.1 * 96) = 10 percent overall.
                     FtpUpgrade.updateProcessState(upgrade, UpgradeProgressState.TRANSFERRING, null, (int) (percent / 100.0F * 10));
                  }

                  @Override
                  public void onFailure(SkyException exception) {
                  }

                  @Override
                  public void onSuccess(Integer value) {
                     this.onProgress(value.intValue());
                  }
               }) == null ? 1 : 0;
            }

            // Success ends the retries; after three failures uploaded stays 0.
            if (uploaded != 0) {
               break;
            }
         }

         ComponentType type = upgrade.upgradeComponent;
         // The second file is uploaded only for the three SOC components: the local file at
         // socFileName is stored on the server under md5FileName.
         if (uploaded != 0 && (type == ComponentType.TR01_SOC || type == ComponentType.GR03_SOC || type == ComponentType.YL20_SOC)) {
            int socAttempt = 0;
            // Has its own three attempts and also stops as soon as an attempt succeeds.
            do {
               if (socAttempt >= upgrade.retryCount) {
                  break;
               }

               socAttempt++;
               if (!upgrade.running) {
                  break;
               }

               // Attempts after the first follow a failed one, so a reconnect that returns null
               // leaves uploaded at 0 and the transfer counts as failed.
               if (socAttempt > 1) {
                  client = upgrade.reconnectFtp();
                  if (client == null) {
                     break;
                  }
               }

               uploaded = upgrade.uploadFilePassive(client, upgrade.socFileName, upgrade.remoteDir, upgrade.md5FileName, new CompletionCallbackWith<Integer>() {
                  public void onProgress(int percent) {
                     FtpUpgrade.updateProcessState(upgrade, UpgradeProgressState.TRANSFERRING, null, (int) (percent / 100.0F * 90));
                  }

                  @Override
                  public void onFailure(SkyException exception) {
                  }

                  @Override
                  public void onSuccess(Integer value) {
                     this.onProgress(value.intValue());
                  }
               }) == null ? 1 : 0;

               if (uploaded == 0) {
                  uploaded = upgrade.uploadFileActive(client, upgrade.socFileName, upgrade.remoteDir, upgrade.md5FileName, new CompletionCallbackWith<Integer>() {
                     public void onProgress(int percent) {
                        FtpUpgrade.updateProcessState(upgrade, UpgradeProgressState.TRANSFERRING, null, (int) (percent / 100.0F * 10));
                     }

                     @Override
                     public void onFailure(SkyException exception) {
                     }

                     @Override
                     public void onSuccess(Integer value) {
                        this.onProgress(value.intValue());
                     }
                  }) == null ? 1 : 0;
               }
            } while (uploaded == 0);
         }

         // The SOC upload only runs after a successful firmware upload, so uploaded is 1 here only
         // when every required file was uploaded.
         if (uploaded == 0) {
            // A transfer failure is reported with code 5002, then the upgrade is reset at once on
            // the worker.
            updateProcessState$default(upgrade, UpgradeProgressState.TRANSFER_FAILED, new SkyException(5002, "Failed to upload firmware"), 0, 4, null);
            upgrade.reset(true, "do reset TRANSFER_FAILED");
            Logger2.getInstance().logDebug("doUpgrade run --- end");
            return;
         }

         // TRANSFER_SUCCESS maps to 98 percent overall.
         updateProcessState$default(upgrade, UpgradeProgressState.TRANSFER_SUCCESS, null, 0, 6, null);
      } catch (Exception e) {
         Logger2.getInstance().logDebug("FTP升级失败 " + e);
         updateProcessState$default(upgrade, UpgradeProgressState.TRANSFER_FAILED, new SkyException(5002, e), 0, 4, null);
         reason = "do reset FTP升级失败";
         upgrade.reset(true, reason);
         Logger2.getInstance().logDebug("doUpgrade run --- end");
         return;
      }

      try {
         Thread.sleep(1000L);
      } catch (Exception e) {
      }

      try {
         AirLinkConnection connection = Objects.requireNonNull(upgrade.udpKey);
         // Stage and start time are set together under lock before the command is sent, so any
         // reply, and onTick, already sees WAIT_AT_UPGRADE.
         synchronized (upgrade.lock) {
            upgrade.stage = UpgradeStage.WAIT_AT_UPGRADE;
            upgrade.stageStartTime = System.currentTimeMillis();
         }

         ComponentType type = upgrade.upgradeComponent;
         String cmd;
         // GR03_SOC and YL20_SOC get the reset command, while the TR01 components get the upgrade
         // command with device flag -d0, -d1 or -d2; CommHandler checks the acknowledgement
         // carrying the same flag.
         if (type == ComponentType.GR03_SOC || type == ComponentType.YL20_SOC) {
            cmd = "AT+RESET -t0\r\n";
         } else if (type == ComponentType.TR01_SOC) {
            cmd = "AT+UPGRADE -d0\r\n";
         } else if (type == ComponentType.TR01_AP) {
            cmd = "AT+UPGRADE -d1\r\n";
         } else if (type == ComponentType.TR01_DEV) {
            cmd = "AT+UPGRADE -d2\r\n";
         } else {
            cmd = "";
         }

         byte[] bytes = cmd.getBytes(StandardCharsets.UTF_8);
         AirLinkManager.INSTANCE.sendPayload(connection, bytes);
         // No reset on success: the upgrade continues when CommHandler gets the reply, or fails
         // when onTick sees the five-second timeout.
         return;
      } catch (Exception e) {
         // A null udpKey or a send error is reported as UPGRADE_FAILED with code 5000, followed by
         // the reset below.
         Logger2.getInstance().logDebug("send AT+RESET err:" + e.getMessage());
         updateProcessState$default(upgrade, UpgradeProgressState.UPGRADE_FAILED, new SkyException(5000, e), 0, 4, null);
         reason = "do reset AT+RESET err";
      }

      upgrade.reset(true, reason);
      Logger2.getInstance().logDebug("doUpgrade run --- end");
   }

   public final FTPClient reconnectFtp() {
      try {
         // Returns null when the upgrade has been stopped, which the callers treat as giving up.
         if (!this.running) {
            return null;
         }

         Logger2.getInstance().logDebug("FTP reconnect");
         // Errors from logging out or disconnecting the old client are only logged, with pauses of
         // 500 ms and 1 s between the steps.
         FTPClient oldClient = this.ftpClient;
         if (oldClient != null) {
            try {
               oldClient.logout();
            } catch (Exception e) {
               Logger2.getInstance().logError("ftpClient logout:" + e);
            }
         }

         Thread.sleep(500L);
         if (oldClient != null) {
            try {
               oldClient.disconnect();
            } catch (Exception e) {
               Logger2.getInstance().logError("ftpClient disconnect:" + e);
            }
         }

         Thread.sleep(1000L);
         FTPClient client = new FTPClient();
         FTPClientConfig config = new FTPClientConfig();
         config.setUnparseableEntries(true);
         client.configure(config);
         client.setDefaultTimeout(20000);
         client.setConnectTimeout(20000);
         client.setDataTimeout(300000);
         client.connect(this.ftpHost, this.ftpPort);
         client.setRemoteVerificationEnabled(false);
         client.setUseEPSVwithIPv4(true);
         client.login(this.ftpUser, this.ftpPassword);
         Logger2.getInstance().logDebug("FTP reconnected");
         // Replacing the field makes runReset close the newest client.
         this.ftpClient = client;
         return client;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final void runReset(FtpUpgrade upgrade, String reason) {
      Logger2.getInstance().logDebug("doReset run --- start");
      // Reporting IDLE under lock is what lets a later startOfflineUpgrade pass its busy check;
      // the listener is removed and udpKey and stage are cleared in the same block.
      synchronized (upgrade.lock) {
         if (reason != null) {
            Logger2.getInstance().logDebug("doReset execute:" + reason);
         }

         updateProcessState$default(upgrade, UpgradeProgressState.IDLE, null, 0, 6, null);
         AirLinkConnection connection = upgrade.udpKey;
         if (connection != null) {
            AirLinkManager.INSTANCE.removeListener(connection, upgrade.commListener);
         }

         upgrade.udpKey = null;
         upgrade.stage = UpgradeStage.IDLE;
      }

      FTPClient client = upgrade.ftpClient;
      // The client reference is taken before the field is cleared, and logout and disconnect run
      // on a new thread so network waits do not hold up the reset.
      new Thread(() -> closeFtp(client)).start();
      upgrade.ftpClient = null;
      CommandSender sender = upgrade.commandSender;
      if (sender != null) {
         // stopSender joins the sender, so this returns only after the repeating command has
         // stopped.
         sender.stopSender();
      }

      upgrade.commandSender = null;
      Logger2.getInstance().logDebug("doReset run --- end");
   }

   /**
    * Synchronized on the instance, not on lock; any running thread is interrupted before the new
    * one starts, so at most one is active.
    */
   public final synchronized void startDurationThread(long waitMillis, int duration, int mode) {
      DurationSetter thread = this.durationSetter;
      if (thread != null) {
         thread.interrupt();
      }

      (this.durationSetter = new DurationSetter(waitMillis, duration, mode)).start();
   }

   public final synchronized void stopDurationThread() {
      DurationSetter thread = this.durationSetter;
      if (thread != null) {
         thread.interrupt();
      }

      this.durationSetter = null;
   }

   // Streams the file to the server, then waits up to a minute for the transfer to be confirmed
   public final boolean uploadStream(FTPClient ftpClient, String remoteDir, String fileName, InputStream inputStream, long totalBytes, CompletionCallbackWith<Integer> callback) {
      boolean result = true;
      try {
         String remotePath;
         // For example, "fw" or "fw/" with "a.bin" both give "fw/a.bin", and an empty directory
         // gives just "a.bin".
         if (!TextUtils.isEmpty(remoteDir)) {
            if (remoteDir.endsWith("/")) {
               remotePath = remoteDir + fileName;
            } else {
               remotePath = remoteDir + "/" + fileName;
            }
         } else {
            remotePath = fileName;
         }

         // A null stream means the data connection was not opened, which is reported as a failed
         // upload.
         OutputStream out = ftpClient.storeFileStream(remotePath);
         if (out == null) {
            throw new IOException("File upload failed.(openDataConnectio fail)");
         }

         // Published so that reset can close it from another thread; cleared on every exit path.
         this.uploadStream = out;
         ProgressOutputStream progressOut = new ProgressOutputStream(out, totalBytes);
         byte[] buffer = new byte[1024];

         while (true) {
            int read = inputStream.read(buffer);
            if (read < 0) {
               break;
            }

            // After each 1 KiB chunk, the callback gets the highest percentage so far scaled to 0
            // to 99, for example 50 becomes 49; 100 is sent only after the server confirms.
            if (this.running) {
               progressOut.write(buffer, 0, read);
               callback.onSuccess((int) ((int) progressOut.getLastPercent() / 100.0F * 99));
               continue;
            }

            // A stop during the transfer closes both streams and throws, so the method returns
            // false.
            this.uploadStream = null;
            progressOut.close();
            inputStream.close();
            Logger2.getInstance().logDebug("stopUpgrade");
            throw new IOException("File upload failed.(stopUpgrade)");
         }

         // Closing the data stream ends the transfer, after which the server sends its final reply
         // on the control connection.
         this.uploadStream = null;
         progressOut.flush();
         progressOut.close();
         inputStream.close();
         long startTime = System.currentTimeMillis();
         boolean confirmed;

         // Checks every 500 ms for up to 60 s; errors from getReply are only logged, a reply code
         // from 200 to 299 confirms the upload, and a stop during the wait throws.
         while (true) {
            if (System.currentTimeMillis() - startTime > 60000L) {
               confirmed = false;
               break;
            }

            if (!this.running) {
               throw new IOException("File upload failed.(stopUpgrade)");
            }

            Thread.sleep(500L);

            try {
               int reply = ftpClient.getReply();
               Logger2.getInstance().logDebug("reply:" + reply);
            } catch (Exception e) {
               Logger2.getInstance().logDebug("reply err:" + e);
            }

            Logger2.getInstance().logDebug(ftpClient.getReplyString());
            if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
               confirmed = true;
               break;
            }
         }

         if (!confirmed) {
            throw new IOException("File upload failed.(Timeout)");
         }

         callback.onSuccess(100);
         return result;
      } catch (Exception e) {
         Logger2.getInstance().logError("传输失败:" + e);
         this.uploadStream = null;
         result = false;
      }

      return result;
   }

   public final void logMessage(String msg) {
      Logger2.getInstance().logDebug(msg);
   }

   /**
    * Used as the callback when reset switches auto MCS off, so an error from that set is
    * discarded.
    */
   public static final void ignoreException(SkyException e) {
   }

   /**
    * Any error from logout or disconnect is swallowed, because this runs on its own thread during
    * reset.
    */
   public static final void closeFtp(FTPClient client) {
      try {
         if (client != null) {
            client.logout();
         }

         if (client != null) {
            client.disconnect();
         }
      } catch (Exception e) {
      }
   }

   /**
    * The static helpers below give CommHandler and VersionCallback access to fields and methods;
    * they add no checks or locking of their own.
    */
   public static final void submitUpgradeTask(FtpUpgrade upgrade) {
      upgrade.submitUpgrade();
   }

   public static final void setTimestamp(FtpUpgrade upgrade, long timestamp) {
      upgrade.timestamp = timestamp;
   }

   public static final void startDurationThread(FtpUpgrade upgrade, long waitMillis, int duration, int mode) {
      upgrade.startDurationThread(waitMillis, duration, mode);
   }

   public static final void setDeviceType(FtpUpgrade upgrade, DeviceType deviceType) {
      upgrade.deviceType = deviceType;
   }

   /**
    * Not locked here; CommHandler calls it while holding lock.
    */
   public static final void setStage(FtpUpgrade upgrade, UpgradeStage stage) {
      upgrade.stage = stage;
   }

   public static final void setCommandSender(FtpUpgrade upgrade, CommandSender sender) {
      upgrade.commandSender = sender;
   }

   public static final void logMessage(FtpUpgrade upgrade, String msg) {
      upgrade.logMessage(msg);
   }

   public static final void setAutoMcsEnabled(FtpUpgrade upgrade, boolean enabled) {
      upgrade.autoMcsEnabled = enabled;
   }

   public static final void resetWith(FtpUpgrade upgrade, boolean immediate, String reason) {
      upgrade.reset(immediate, reason);
   }

   public static final CommandSender getCommandSender(FtpUpgrade upgrade) {
      return upgrade.commandSender;
   }

   public static final UpgradeStage getStage(FtpUpgrade upgrade) {
      return upgrade.stage;
   }

   public static final EventLooper getWorker(FtpUpgrade upgrade) {
      return upgrade.worker;
   }

   public static final Object getLock(FtpUpgrade upgrade) {
      return upgrade.lock;
   }

   public static final ComponentType getUpgradeComponent(FtpUpgrade upgrade) {
      return upgrade.upgradeComponent;
   }

   public static final String getExpectedVersion(FtpUpgrade upgrade) {
      return upgrade.expectedVersion;
   }

   public static final AirLinkConnection getUdpKey(FtpUpgrade upgrade) {
      return upgrade.udpKey;
   }

   /**
    * Type erasure makes the cast unchecked, so a checked exception leaves the method without being
    * declared; the return type only lets callers write throw.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * IDLE means no reply is awaited, WAIT_AT_UPGRADE starts once the upgrade command is sent, and
    * WAIT_AT_INFO starts once it is acknowledged and the version query is being repeated.
    */
   public enum UpgradeStage {
      IDLE,
      WAIT_AT_UPGRADE,
      WAIT_AT_INFO;
   }

   // Keeps sending a command to the device once per second until stopped
   public static final class CommandSender extends Thread {
      /**
       * Set to true when run starts and cleared by stopSender; checked before every send and every
       * wait.
       */
      public boolean sending;
      public final AirLinkConnection udpKey;
      public final String cmd;
      public final Object lock;

      public CommandSender(AirLinkConnection myUdpKey, String cmd) {
         super();
         this.udpKey = myUdpKey;
         this.cmd = cmd;
         this.lock = new Object();
      }

      public final void stopSender() {
         // The flag is cleared, then the waiting thread is notified under lock so its one-second
         // wait ends early, then join waits until run returns; if joining throws, the thread is
         // interrupted.
         this.sending = false;

         try {
            synchronized (this.lock) {
               this.sending = false;
               this.lock.notifyAll();
            }
            this.join();
         } catch (Exception e) {
            try {
               this.interrupt();
            } catch (Exception e2) {
            }
         }
      }

      @Override
      public void run() {
         super.run();
         this.sending = true;

         // Send errors and interrupted waits are swallowed, so the loop keeps going until sending
         // is false; the wait is skipped when a stop has already been requested.
         while (this.sending) {
            try {
               AirLinkManager manager = AirLinkManager.INSTANCE;
               byte[] bytes = this.cmd.getBytes(StandardCharsets.UTF_8);
               manager.sendPayload(this.udpKey, bytes);
               synchronized (this.lock) {
                  if (this.sending) {
                     this.lock.wait(1000L);
                  }
               }
            } catch (Exception e) {
            }
         }
      }
   }

   /**
    * Passes every write to the wrapped data stream and counts the bytes, so uploadStream can
    * report the highest whole percentage reached so far.
    */
   public static final class ProgressOutputStream extends OutputStream {
      public long writtenBytes;
      public long lastPercent;
      public final OutputStream out;
      public final long totalBytes;

      public ProgressOutputStream(OutputStream out, long totalBytes) {
         super();
         this.out = out;
         this.totalBytes = totalBytes;
      }

      public final OutputStream getOut() {
         return this.out;
      }

      public final void onBytesWritten(int count) {
         // Percent is bytes written times 100 divided by the total, for example 512 of 2048 gives
         // 25; lastPercent only rises, and each rise is logged.
         int percent = (int) ((this.writtenBytes += (long) count) * 100 / this.totalBytes);
         long percentLong = percent;
         if (percentLong > this.lastPercent) {
            Logger2.getInstance().logDebug(new StringBuilder().append("Upload progress: ").append(percent).append("%(").append(this.writtenBytes).append('/').append(this.totalBytes).append(" read ").append(count).append(')').toString());
            this.lastPercent = percentLong;
         }
      }

      public final long getLastPercent() {
         return this.lastPercent;
      }

      @Override
      public void close() throws IOException {
         // Closing this stream closes the data stream too, which ends the FTP transfer.
         this.out.close();
      }

      @Override
      public void flush() throws IOException {
         this.out.flush();
      }

      @Override
      public void write(int b) throws IOException {
         this.out.write(b);
         this.onBytesWritten(1);
      }

      @Override
      public void write(byte[] buffer, int offset, int length) throws IOException {
         this.out.write(buffer, offset, length);
         this.onBytesWritten(length);
      }
   }

   // Periodically re-applies the upload duration on the air link while the upgrade runs
   public final class DurationSetter extends Thread {
      /**
       * Guarded by lock; set by start and cleared by interrupt, and the loop in run exits once it
       * is false.
       */
      public boolean running;
      public final long waitMillis;
      public final int duration;
      public final int mode;
      public Object lock;

      public DurationSetter(long waitMillis, int duration, int mode) {
         super();
         this.waitMillis = waitMillis;
         this.duration = duration;
         this.mode = mode;
         this.lock = new Object();
      }

      /**
       * Both logging callbacks write the same text, so the log does not show which key was used.
       */
      private void logFrameModeResult(SkyException e) {
         Logger2.getInstance().logDebug(new StringBuilder("set upload mode (").append(this.mode).append(") duration ").append(this.duration).append(' ').append(e == null ? "" : e.getMessage()).toString());
      }

      private void logAutoModeResult(SkyException e) {
         Logger2.getInstance().logDebug(new StringBuilder("set upload mode (").append(this.mode).append(") duration ").append(this.duration).append(' ').append(e == null ? "" : e.getMessage()).toString());
      }

      public final int getDuration() {
         return this.duration;
      }

      public final long getWaitMillis() {
         return this.waitMillis;
      }

      public final int getMode() {
         return this.mode;
      }

      @Override
      public void interrupt() {
         // Clearing the flag and notifying under lock wakes the wait in run, so the thread ends at
         // its next check.
         synchronized (this.lock) {
            this.running = false;
            this.lock.notifyAll();
         }

         try {
            super.interrupt();
         } catch (Exception e) {
         }
      }

      @Override
      public void run() {
         super.run();

         // Each pass sets the duration key, then waits waitMillis; mode holds the parsed version
         // number passed in by VersionCallback.
         while (true) {
            boolean active;
            synchronized (this.lock) {
               active = this.running;
            }

            if (!active) {
               return;
            }

            KeyManager manager;
            KeyInfo keyInfo;
            Object value;
            CompletionCallback callback;
            // Versions from 20250806 on use the frame change duration key
            if (this.mode >= 20250806) {
               manager = KeyManager.INSTANCE;
               keyInfo = AirLinkKey.INSTANCE.getKeySetFrameChangeDuration();
               value = new SetFrameChangeDuration(true, this.duration);
               callback = this::logFrameModeResult;
            } else {
               manager = KeyManager.INSTANCE;
               keyInfo = AirLinkKey.INSTANCE.getKeySkySetAutoMCSDuration();
               value = new SetAutoAndDuration(true, this.duration);
               callback = this::logAutoModeResult;
            }

            // The result of the set is only logged; a failure does not stop the loop.
            manager.set(keyInfo, value, callback);
            // The wait is skipped when a stop arrived after the check at the top, so an interrupt
            // that comes before the wait is not missed.
            synchronized (this.lock) {
               if (this.running) {
                  try {
                     this.lock.wait(this.getWaitMillis());
                  } catch (Exception e) {
                  }
               }
            }
         }
      }

      @Override
      public void start() {
         // running is set before the thread starts, so the first check in run sees true.
         synchronized (this.lock) {
            this.running = true;
         }

         super.start();
      }
   }
}
