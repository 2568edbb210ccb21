/*
 * Formats log messages with a calling stack frame and hands them to a ReportCallback, either one
 * supplied through the Builder or one backed by a HandlerThread the Builder starts. logEvent
 * resolves the tag, appends caller information and prints in byte-bounded chunks, line by line.
 * logEventWithParams can print the message and, for levels at or above VLog.SERVER, fills a
 * parameter map with time, level, thread, code, content and source location before passing it to
 * onStatus. buildMessage and logEventWithParams are synchronized because they reuse the shared
 * StringBuilder, Date and sequence counter. release stops the handler thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class DefaultLogger implements EventReporter {

    /**
     * Prefix counter for forwarded server-level events. It advances once per event and is reset by
     * release.
     */
    private int sequence = 0;
    private   int methodCount ;
    private   int callerOffset;
    private final  String tag;
    private StringBuilder stringBuilder;

    private  Date date;
    private  DateFormat dateFormat;

    private final  ReportCallback printer;


    /**
     * These handler fields belong to each instance; the constructor sets
     * them to its builder's values, which are null when a printer was supplied.
     */
    private  Handler handler;
    private  HandlerThread handlerThread;



    private DefaultLogger(Builder builder) {
        date = builder.date;
        dateFormat = builder.dateFormat;
        methodCount  = builder.methodCount ;
        callerOffset = builder.callerOffset;
        printer      = builder.printer;
        tag          = builder.tag;

        handlerThread = builder.handlerThread;
        handler = builder.handler;

        sequence = 0;
    }



    /**
     * Scans from frame 5 for the first frame outside LogWriter and LogWrapper and returns the
     * index just before it, or -1 when there is no such frame.
     */
    private int getCallerIndex(StackTraceElement[] currentTrace) {
        for (int i = 5; i <  currentTrace.length; i++) {
            String name = currentTrace[i].getClassName();
            if (!name.equals(LogWriter.class.getName()) && !name.equals(LogWrapper.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    private synchronized String buildMessage(int priority,String tag,int methodCount,String msg) {
        final StackTraceElement[] trace  = Thread.currentThread().getStackTrace();
        final String thread =  Thread.currentThread().getName();
        final long id = Thread.currentThread().getId();

        // callerOffset shifts the reported frame further up the stack.
        int stackOffset = getCallerIndex(trace) + callerOffset;

        // Shrinks methodCount so the frame index stays inside the trace. For example, length 10
        // and stackOffset 9 with methodCount 2 gives 0, and the message is then returned
        // unchanged.
        if (methodCount + stackOffset > trace.length) {
            methodCount = trace.length - stackOffset - 1;
        }

        // The builder is reused and cleared on each call, which is why this method is
        // synchronized.
        if(this.stringBuilder == null){
            this.stringBuilder = new StringBuilder();
        }else {
            this.stringBuilder.delete(0,this.stringBuilder.length());
        }

        this.stringBuilder.append(msg);

        // Counts down from methodCount and appends only the first frame inside the trace, then
        // returns. For example, methodCount 2 and stackOffset 6 appends frame 8 with its class,
        // method, file, line and thread name-id.
        for (int i = methodCount; i > 0; i--) {
            int stackIndex = i + stackOffset;
            if (stackIndex >= trace.length) {
                continue;
            }

            this.stringBuilder.append(' ').append("")
                    .append(simpleClassName(trace[stackIndex].getClassName()))
                    .append(".")
                    .append(trace[stackIndex].getMethodName())
                    .append("() ")
                    .append(" (")
                    .append(trace[stackIndex].getFileName())
                    .append(":")
                    .append(trace[stackIndex].getLineNumber())
                    .append(")")
                    .append(" thread:").append(thread+"-"+id);
            return this.stringBuilder.toString();
        }
        // Reached only when no frame is in range, so the message comes back without caller info.
        return msg;

    }

    /**
     * 解析Tag
     */
    private String resolveTag(final String newTag) {
        // Combines tags: base "SDK" and new "Net" give "SDK-Net". An empty base with a differing
        // new tag gives the new tag; otherwise the base tag is kept.
        if (!TextUtil.isEmpty(this.tag) && !TextUtil.isEmpty(newTag) && !TextUtil.isEqual(this.tag, newTag)) {
            return this.tag + "-" + newTag;
        } else if (!TextUtil.isEmpty(newTag) && !TextUtil.isEqual(this.tag, newTag)) {
            return newTag;
        } else {
            return this.tag;
        }
    }

    private HashMap<String, String> putStackInfo(LinkedHashMap<String, String> event, int count){
        final StackTraceElement[] trace  = Thread.currentThread().getStackTrace();
        int callerIndex = getCallerIndex(trace);

        //处理当前StackElement的偏移量
        int stackOffset = callerIndex + this.callerOffset;

        int maxLimit = stackOffset + count;
        final int traceLen  = trace.length;
        // The recorded frame is the one after the caller offset, so file and line come from
        // trace[stackOffset + 1]. The map is filled in place and returned.
        stackOffset++;
        maxLimit = stackOffset;

        event.put("LFILE",trace[maxLimit].getFileName());
        event.put("Timestamp",""+System.currentTimeMillis());
        event.put("LLINE",String.valueOf(trace[maxLimit].getLineNumber()));

        return event;

    }

    ///////////////内部方法实现/////////////////////////////////////////
    private void printToPrinter(int LogLevel,String tag,String message) {
        printer.onReport(LogLevel,tag,message);
    }

    private  String simpleClassName(String name) {
        int lastIndex = name.lastIndexOf(".");
        return name.substring(lastIndex + 1);
    }
    private void printLines(int logLevel,String tag, String message) {
        // Each line of the message is reported separately, with a leading space.
        String[] lines = message.split(System.getProperty("line.separator"));
        for (int i = 0,len = lines.length; i < len; i++) {
            printToPrinter(logLevel,tag,' '+lines[i]);
        }
    }

    /**
     * Maps levels 2 to 9 to names; any other level is reported as "Unknow".
     */
    private String levelName(int logLevel){
        String levelName = "";
        switch (logLevel){
            case 2:
                levelName= "Trace";
                break;
            case 3:
                levelName = "Debug";
                break;
            case 4:
                levelName = "Info";
                break;
            case 5:
                levelName = "Warn";
                break;
            case 6:
                levelName = "Error";
                break;
            case 7:
                levelName = "Fatal";
                break;
            case 8:
                levelName = "Server";
                break;
            case 9:
                levelName = "Water";
                break;
            default :
                levelName = "Unknow";
                break;
        }

        return  levelName;
    }

    private String flattenNewlines(String msg){
        // CRLF becomes two spaces and bare LF becomes one, so Content is a single line with its
        // length kept. A lone CR is left as is.
        String retMsg = msg.replace("\r\n","  ");
        retMsg = retMsg.replace("\n"," ");
        return retMsg;
    }


    @Override
    public void logEvent(int LogLevel, String tag, String message) {
        tag = resolveTag(tag);
        String formatMsg = buildMessage(LogLevel, tag, methodCount, message);
        //判断formatMsg的长度
        byte[] bytes = formatMsg.getBytes();
        int length = bytes.length;
        if (length <= 4000) {
            printLines(LogLevel, tag, formatMsg);
            return;
        }
        // Output is split into chunks of at most 4000 bytes, each ending on a character boundary.
        for (int i = 0; i < length; ) {
            int count = Math.min(length - i, 4000);
            // Backs off while the byte at the cut is a UTF-8 continuation byte (10xxxxxx). For
            // example, if bytes[i+4000] is a continuation byte, the chunk shrinks to 3999 or fewer
            // bytes, and the next chunk starts at the lead byte.
            while (i + count < length && count > 1 && (bytes[i + count] & 0xC0) == 0x80) {
                count--;
            }
            String temp = new String(bytes, i, count);
            printLines(LogLevel, tag, temp);
            i += count;
        }
    }

    @Override
    public synchronized void logEventWithParams(int LogLevel, int logId, String message, LinkedHashMap<String, String> params) {


        String tag = null;
        int showFlag = 0;// 1：打印，0：不打印
        // The message is formatted before the Tag parameter is read.
        String formatMsg = buildMessage(LogLevel, tag, methodCount, message);
        if(params != null){
            String showFlagStr = params.get("ShowFlag");
            // ShowFlag is consumed so it is not forwarded with the event. A non-numeric value
            // makes parseInt throw NumberFormatException out of this method.
            params.remove("ShowFlag");
            if(showFlagStr != null && showFlagStr.length()>0){
                showFlag = Integer.parseInt(showFlagStr);
            }
            tag = params.get("Tag");
        }
        if(tag == null){
            tag = "Default";
        }

        if(showFlag == 1){
            printer.onReport(LogLevel,tag,formatMsg);
        }
        // Only events at or above VLog.SERVER that carry params reach onStatus.
        if(LogLevel >= VLog.SERVER && params!=null) {
            // The sequence number prefixes the content, as in "(3)msg".
            String postMessage = "(" + sequence + ")" + message;
            sequence++;
            String threadName = null;
            try {
                threadName = Thread.currentThread().getName();
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing params skips the enrichment and onStatus, so nothing is sent for this
                // event.
                params = null;
            }
            if (params != null) {
                try {
                    // A caller-supplied Time is kept. Otherwise the shared Date is set to now,
                    // formatted and URL-encoded as UTF-8.
                    if (!params.containsKey("Time")) {
                        date.setTime(System.currentTimeMillis());
                        params.put("Time", URLEncoder.encode(dateFormat.format(date),"UTF-8"));
                    }
                    params.put("Level", levelName(LogLevel));
                    params.put("Thread", threadName);
                    params.put("Code", String.valueOf(logId));
                    params.put("Content", flattenNewlines(postMessage));
                    putStackInfo(params,methodCount);
                } catch (Exception e) {
                    // A failure while filling the map is printed, and the event is still sent with
                    // whatever was added.
                    e.printStackTrace();
                }
            }

            if (params != null) {
                printer.onStatus(LogLevel,logId,formatMsg,params);
            }
        }
    }


    @Override
    public  void release() {
        if(handler!=null) {
            // Pending messages are removed before quitSafely, so they are not delivered.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(handlerThread!=null){
            handlerThread.quitSafely();
            handlerThread=null;
        }
        sequence = 0;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields are public, so printer, dateFormat, date and tag can be set directly before build.
     * Defaults are methodCount 2, callerOffset 0 and an empty tag.
     */
    public static class Builder {
        public   int methodCount ;
        public   int callerOffset;
        public   String tag;


        public   ReportCallback printer;

        public   DateFormat dateFormat ;
        public   Date date;

        public   HandlerThread handlerThread;

        public   String handlerName;
        public   Handler handler ;



        private Builder() {
            methodCount = 2;
            callerOffset = 0;
            tag = "";

        }


        public DefaultLogger.Builder setCallerOffset(int offset) {
            this.callerOffset = offset;
            return this;
        }

        public DefaultLogger.Builder setMethodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public DefaultLogger.Builder setHandlerName(String handlerName) {
           this.handlerName = handlerName;
           return this;
        }

        public DefaultLogger build() {

            // build stores these in the Builder itself, so a second build reuses the same Date,
            // formatter and printer and starts no second thread.
            if(date == null){
                date= new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd--HH-mm-ss.SSS", Locale.CHINA);
            }

            if(printer==null){
                // Without a printer, a dedicated HandlerThread is started, and its looper drives a
                // LogHandler named by handlerName with 1024*1024 as its last argument.
                handlerThread = new HandlerThread("VIULoggerThread");
                handlerThread.start();
                handler = new HandlerReportCallback.LogHandler(handlerThread.getLooper(),handlerName,1024*1024);

                printer = new HandlerReportCallback(handler);
            }
            return new DefaultLogger(this);
        }
        
    }

}
