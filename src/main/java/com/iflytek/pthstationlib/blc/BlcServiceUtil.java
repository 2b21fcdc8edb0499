/*
 * Wraps the platform SDK behind one lazily created singleton: the BlcService core plus static
 * proxies for stat, crash and operation logs, version checks, feedback, anonymous login and push
 * notices. Every method that reaches the SDK first checks the static BLC_SDK_FLAG and does nothing
 * when it is false, so callers need no checks of their own. initBlcService must run before
 * flushLog, appendCrashLog, triggerLogUpload, forceUploadLog and setLanguage, because it sets the
 * shared blcService they call. If the native library fails to link, initBlcService clears the flag
 * and every later guarded call becomes a no-op.
 */
package com.iflytek.pthstationlib.blc;

import android.content.Context;

import com.iflytek.blc.anon.AnonloginObserver;
import com.iflytek.blc.anon.AnonloginProxy;
import com.iflytek.blc.core.BlcService;
import com.iflytek.blc.core.BlcServiceImpl;
import com.iflytek.blc.feedback.Attachment;
import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.blc.feedback.FeedbackProxy;
import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.blc.log.CrashLogProxy;
import com.iflytek.blc.log.LogPriority;
import com.iflytek.blc.log.OpLogProxy;
import com.iflytek.blc.log.StatLogProxy;
import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.util.StringUtil;
import com.iflytek.blc.version.VersionObserver;
import com.iflytek.blc.version.VersionProxy;

import java.util.List;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.AppLog;
import unnamed.ConfigStore;

public class BlcServiceUtil
{
    // lib库标志位
    public static boolean BLC_SDK_FLAG = true;

    /**
     * Comes from the first getInstance call only. It is passed to the SDK initializer and to the
     * AppInfo lookups.
     */
    private Context mContext;
    
    /**
     * Assigned only in initBlcService, so the methods that call it depend on init having run while
     * the flag was still true.
     */
    private BlcService blcService;
    
    private static BlcServiceUtil mInstance = null;
    
    /**
     * Creates the instance on the first call and returns that same object afterwards. The context
     * argument matters only on that first call.
     */
    public static BlcServiceUtil getInstance(Context context)
    {
        if (null == mInstance)
        {
            mInstance = new BlcServiceUtil(context);
        }
        
        return mInstance;
    }
    
    private BlcServiceUtil(Context context)
    {
        mContext = context;
    }
    
    /**
     * 初始化平台服务
     */
    public void initBlcService(String blcDataFilePath,
                               String aid,
                               String downfrom,
                               String version,
                               String serverUrl,
                               String logUrl,
                               String noticeUrl)
    {
        // When the flag is already false, nothing is initialized and blcService stays unset.
        if (BLC_SDK_FLAG)
        {
            AppLog.debug("BlcServiceUtil", "initBlcService | BLC_SDK_FLAG = true");
            AppLog.debug("BlcServiceUtil", "blcDataFilePath = " + blcDataFilePath + ", aid = " + aid + ", downfrom = " + downfrom + ", version = " + version);
            AppLog.debug("BlcServiceUtil", "serverUrl = " + serverUrl); 
            AppLog.debug("BlcServiceUtil", "logUrl = " + logUrl); 
            AppLog.debug("BlcServiceUtil", "noticeUrl = " + noticeUrl);
            
                // The SDK singleton is fetched before the try, so the field is set even when
                // initialize throws.
                blcService = BlcServiceImpl.getInstance();
                try
                {
                    // The debug switch and the "cn" language are applied only when initialize
                    // returns normally; a link failure jumps straight to the catch and skips them.
                    blcService.initialize(mContext, blcDataFilePath, aid, downfrom, version, 
                                          serverUrl, logUrl, noticeUrl);
                    blcService.setDebugable(false);
                    blcService.setLanguage("cn");
                }
                catch (UnsatisfiedLinkError exp)
                {
                    AppLog.debug("BlcServiceUtil", "initBlcService", exp);
                    
                    AppLog.debug("BlcServiceUtil", "initBlcService | error, reset blc flag");
                    
                    // Only UnsatisfiedLinkError is caught. Clearing the static flag turns every
                    // later guarded method into a no-op instead of hitting the native code again.
                    BLC_SDK_FLAG = false;
                    
                    reset();
                }
        }
        else
        {
            AppLog.debug("BlcServiceUtil", "initBlcService | BLC_SDK_FLAG = false");
        }
    }
    
    /**
     * 平台初始化失败后的重置处理，当前为空实现
     */
    private void reset()
    {
    }
    
    /**
     * 添加统计日志
     */
    public void appendStatLog(String sceneCode, int count)
    {
        if (BLC_SDK_FLAG)
        {
            // Passes the caller's count straight to the SDK at Middle priority. For example,
            // sceneCode "x" with count 3 sends 3 in one call.
            LogPriority priority = LogPriority.Middle;
            
            StatLogProxy.increase(sceneCode, count, priority);
            
            AppLog.debug("BlcServiceUtil", "appendStatLog | code = " + sceneCode + ", count = " + count + ", priority = " + priorityName(priority));
        }
    }
    
    /**
     * 刷新日志
     */
    public void flushLog()
    {
        if (BLC_SDK_FLAG)
        {
            // Needs the blcService set up by initBlcService.
            blcService.saveCachedLogs();
        }
    }
    
    /**
     * 添加异常堆栈信息日志
     */
    public void appendCrashLog(String crashLog)
    {
        // This runs before the guard, so the crash text reaches the app log even when the SDK is
        // off.
        AppLog.debug("BlcServiceUtil", "crash log = " + crashLog);
        // A null crash string skips the SDK call, the save and the sleep entirely.
        if (BLC_SDK_FLAG && null != crashLog)
        {
            // The APN type, version name and download-source id are read from AppInfo at the
            // moment of the crash and sent along with the stack text.
            String apn = AppInfo.getInstance(mContext).getAppConfig().getApnType().toString();
            String softVersion = AppInfo.getVersionName(mContext);
            String downfromId = AppInfo.getInstance(mContext).getAppConfig().getDownloadFromId();
            LogPriority priority = LogPriority.Low;
            
            CrashLogProxy.addCrashMsg(crashLog, apn, softVersion, downfromId, priority);
            
            AppLog.debug("BlcServiceUtil", "appendCrashLog | log = " + crashLog + ", priority = " + priorityName(priority));
            
            // Saving immediately and then sleeping 500 ms blocks the calling thread for at least
            // that long.
            blcService.saveCachedLogs();
            
            // 保证进程有机会做日志写入操作
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                // An interrupt only ends the wait early and prints the trace.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 检查升级
     * 
     * @param observer
     *          请求升级结果回调接口
     * @param isAuto
     *         是否为自动检查
     */
    public void checkVersion(VersionObserver observer,  boolean isAuto)
    {
        if (BLC_SDK_FLAG)
        {
            // Results come back through observer; isAuto is forwarded unchanged to tell
            // VersionProxy whether the check is automatic.
            VersionProxy.start(observer, isAuto);
        }
    }
    
    /**
     * 取消升级
     */
    public void cancelCheckVersion()
    {
        if (BLC_SDK_FLAG)
        {
            VersionProxy.cancel();
        }
    }
    
    /**
     * 意见反馈
     * @param observer 反馈结果回调
     * @param problemType 问题类型
     * @param text 反馈内容
     * @param contact 联系方式
     * @param voicePart 附件
     */
    public void getFeedback(FeedbackObserver observer, FeedbackType problemType,
                            String text, String contact, Attachment[] voicePart)
    {
        if (BLC_SDK_FLAG)
        {
            // The text, contact and attachments go through FeedbackProxy as given; the outcome is
            // reported to observer.
            FeedbackProxy.start(observer, problemType, text, contact, voicePart);
        }
    }
    
    /**
     * 取消请求意见反馈
     */
    public void cancelGetFeedback()
    {
        if (BLC_SDK_FLAG)
        {
            FeedbackProxy.cancel();
        }
    }

    /**
     * 操作日志服务日志开始
     * 
     * @param opcode 操作编码
     */
    public void onStartOpLog(String opcode)
    {
        if (BLC_SDK_FLAG)
        {
            // Start and plain append use Middle priority. The timed append takes the caller's
            // priority, and end passes none.
            LogPriority priority = LogPriority.Middle;

            OpLogProxy.startEvent(opcode, priority);
            
            AppLog.debug("BlcServiceUtil", "onStartOpLog | opCode " + opcode + ", priority = " + priorityName(priority));
        }
    }

    /**
     * 操作日志服务日志记录
     * 
     * @param opCode 操作编码
     * @param result 操作结果
     * @param usedApp 使用的应用
     * @param detail 操作详情
     */
    public void onAppendOpLog(String opCode, String result, String usedApp, Map<String, String> detail)
    {
        if (BLC_SDK_FLAG)
        {
            LogPriority priority = LogPriority.Middle;
            
            OpLogProxy.addEvent(opCode, result, usedApp, detail, priority);
            
            AppLog.debug("BlcServiceUtil", "onAppendOpLog | opCode = " + opCode + ", result = " + result + ", usedApp = " + usedApp + ", priority = " + priorityName(priority));
        }
    }

    /**
     * 操作日志服务日志结束
     * 
     * @param opCode 操作编码
     * @param result 操作结果
     * @param usedApp 使用的应用
     * @param detail 操作详情
     */
    public void onEndOpLog(String opCode, String result, String usedApp, Map<String, String> detail)
    {
        if (BLC_SDK_FLAG)
        {
            // endEvent takes no priority and, unlike start and append, writes no debug line.
            OpLogProxy.endEvent(opCode, result, usedApp, detail);
        }
    }
    
    /**
     * 操作日志服务日志记录
     * 
     * @param opCode 操作编码
     * @param startTime opCode开始时间
     * @param endTime opCode结束时间
     * @param result 操作结果
     * @param usedApp 使用的应用
     * @param priority 日志优先级
     * @param detail 操作详情
     */
    public void onAppendOpLogWithTime (String opCode, long startTime, long endTime,
                                       String result, String usedApp, LogPriority priority, Map<String, String> detail)
    {
        if (BLC_SDK_FLAG)
        {
            // The proxy takes detail before priority, the reverse of this method's parameter
            // order.
            OpLogProxy.addEventWithTime (opCode, startTime, endTime, result, usedApp, detail, priority);
            
            AppLog.debug("BlcServiceUtil", "onAppendOpLogWithTime | opCode = " + opCode + ", startTime = " + startTime + ", endTime = " + endTime + ", result = " + result + ", userApp = " + usedApp + ", priority = " + priorityName(priority));
        }
    }
    
    /**
     * Returns "null" for a null priority so that debug lines built from a caller-supplied
     * priority, as in onAppendOpLogWithTime, cannot throw.
     */
    private String priorityName(LogPriority priority)
    {
        return null == priority ? "null" : priority.name();
    }
    
    /**
     * 触发平台日志上传
     */
    public void triggerLogUpload()
    {
        if (BLC_SDK_FLAG)
        {
            // Like forceUploadLog, this needs blcService from initBlcService.
            blcService.triggerLogUpload();
        }
    }
    
    /**
     * 强制平台上传日志
     */
    public void forceUploadLog()
    {
        if (BLC_SDK_FLAG)
        {
            blcService.forceLogUpload();
        }
    }
    
    /**
     * 设置语种
     * 
     * @param language 语种，如 "cn"
     */
    public void setLanguage(String language)
    {
        if (BLC_SDK_FLAG)
        {
            // Overrides the "cn" that initBlcService sets.
            blcService.setLanguage(language);
        }
    }

    /**
     * Starts anonymous login; the callback runs later, which is why pContext is final and
     * captured. On success, a non-empty uid is stored both in ConfigStore under uidKey and in
     * AppInfo's config. An empty uid or a failure leaves both unchanged and is only logged.
     */
    public void anonLogin(final Context pContext)
    {
        if (BLC_SDK_FLAG)
        {
            AnonloginProxy.start(new AnonloginObserver()
            {
            
                @Override
                public void onAnonloginSuccess(String info, String uid, String sid)
                {
                    AppLog.info("BlcServiceUtil","mathodName: onAnonloginSuccess params: uid:"+uid);
                    if(!StringUtil.isEmpty(uid))
                    {
                        ConfigStore.getInstance().put(ConfigStore.uidKey, uid);
                        AppInfo.getInstance(pContext).getAppConfig().setUid(uid);
                    }
                }
            
                @Override
                public void onAnonloginFailed(String code, String info)
                {
                    AppLog.info("BlcServiceUtil","mathodName: onAnonloginFailed params: code: "+ code + " info: "+ info);
                }
            });
        }
    }
    
    /**
     * 启动平台Push推送功能
     * @param observer 推送结果回调
     * @param pushParam 推送参数，为空时使用默认设置
     */
    public void requestPush(NoticeObserver observer,
                            BlcPushParam pushParam)
    {
        if (BLC_SDK_FLAG)
        {
            // With no param, the push service starts with its own defaults. Otherwise the allow
            // and forbid lists are turned into arrays and passed on with the extra info map.
            if (null == pushParam)
            {
                NoticeProxy.start(observer);
            }
            else
            {
                List<String> allowIds  = pushParam.getAllowIds();
                List<String> forbidIds = pushParam.getForbidIds();
                Map<String, String> extraInfo = pushParam.getExtraInfo();
                
                // Null or empty lists become null rather than zero-length arrays. For example, an
                // empty allow list and a forbid list ["a","b"] give null and {"a","b"}.
                String[] allowNames = this.toStringArray(allowIds);
                String[] forbidNames = this.toStringArray(forbidIds);
                
                NoticeProxy.start(observer, allowNames, forbidNames, extraInfo);
            }
            
            AppLog.writeTestLog("BlcServiceUtil:requestPush() \n");
        }
    }
    
    /**
     * 取消平台Push推送功能
     */
    public void cancelPush()
    {
        if (BLC_SDK_FLAG)
        {
            NoticeProxy.cancel();
        }
    }
    
    /**
     * 将List<String>转化为String[]
     * @param list 将要转化的List<String> 
     * @return 转化后的String[]，列表为空时返回null
     */
    private String[] toStringArray(List<String> list)
    {
        // Copies into an array pre-sized to the list, so toArray fills that array in place. Null
        // or empty input leaves ids null.
        String[] ids = null;
        if (null != list && !list.isEmpty())
        {
            ids = new String[list.size()];
            list.toArray(ids);
        }
        
        return ids;
    }
    
}
