/*
 * Decodes a binary reply envelope into a ParseResult holding the command id, description, status
 * sub-id and code, decoded body and a flag. parse first reads the outer ReplyRequest, then picks
 * the payload's message type from cmdId and copies fields out of it. Response types supply status
 * and reply, while notice types and id 38 supply only the reply description, leaving subId and
 * code at 0. Notices and unrecognized ids set flagged. A payload that fails protobuf decoding is
 * logged and reported, and parse then returns null.
 */
package unnamed;

import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.draletro.core.datareport.appreport.ReportCode;

public class MessageParser {
    /**
     * Inner (non-static) class, so each instance is tied to a MessageParser; parse creates it
     * through its own instance.
     */
    public class ParseResult {
        public int cmdId = 0;
        public String desc = "";
        public int subId = 0;
        public int code = 0;
        public Object body = null;
        /**
         * True for notice ids and unrecognized ids; false for every response id, including 38.
         */
        public boolean flagged = false;
    }

    /**
     * Tag shared by both error logs: the unrecognized-id message and the decode-failure message.
     */
    private String LOG_TAG = "ParseData";


    public MessageParser() {}

    public ParseResult parse(Object input) {
        ProtoMessages.ReplyRequest req;
        // Declared outside the try so the catch block can log it; it stays 0 if the envelope
        // itself fails to decode.
        int cmdID = 0;
        String desc = "";
        // Stays null when decoding throws, which is how callers learn that parsing failed.
        ParseResult parseResult = null;
        boolean flagged = false;
        // Callers must pass a byte[]; the catch below handles only protobuf decode errors, not a
        // failed cast.
        byte[] binData = (byte[])input;
        try {
            req = ProtoMessages.ReplyRequest.parseFrom((byte[])binData);
            // Set before the payload is decoded, so a payload failure logs the real id while an
            // envelope failure logs 0.
            cmdID = req.cmdId;

            Object msgBody = null;
            int subId = 0;
            int code = 0;

            // Each id decodes req.payload with its own type, e.g. id 2 decodes a Cmd2Response and
            // copies status.subId, status.code and reply.desc.
            if (cmdID == 2) {
                ProtoMessages.Cmd2Response msg = ProtoMessages.Cmd2Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 4) {
                ProtoMessages.Cmd4Response msg = ProtoMessages.Cmd4Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 6) {
                ProtoMessages.Cmd6Response msg = ProtoMessages.Cmd6Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 8) {
                ProtoMessages.Cmd8Response msg = ProtoMessages.Cmd8Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 10) {
                ProtoMessages.Cmd10Response msg = ProtoMessages.Cmd10Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 12) {
                ProtoMessages.Cmd12Response msg = ProtoMessages.Cmd12Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 14) {
                ProtoMessages.Cmd14Response msg = ProtoMessages.Cmd14Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 15) {
                ProtoMessages.Cmd15Notice msg = ProtoMessages.Cmd15Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 16) {
                ProtoMessages.Cmd16Notice msg = ProtoMessages.Cmd16Notice.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 17) {
                // Id 17 uses StreamNotice instead of a numbered type but is handled like the other
                // notices.
                ProtoMessages.StreamNotice msg = ProtoMessages.StreamNotice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 18) {
                ProtoMessages.Cmd18Notice msg = ProtoMessages.Cmd18Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 20) {
                ProtoMessages.Cmd20Response msg = ProtoMessages.Cmd20Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 22) {
                ProtoMessages.Cmd22Response msg = ProtoMessages.Cmd22Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 24) {
                ProtoMessages.Cmd24Response msg = ProtoMessages.Cmd24Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 29) {
                ProtoMessages.Cmd29Notice msg = ProtoMessages.Cmd29Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 26) {
                ProtoMessages.Cmd26Response msg = ProtoMessages.Cmd26Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 28) {
                ProtoMessages.Cmd28Response msg = ProtoMessages.Cmd28Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 30) {
                ProtoMessages.Cmd30Notice msg = ProtoMessages.Cmd30Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 32) {
                ProtoMessages.Cmd32Response msg = ProtoMessages.Cmd32Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 34) {
                ProtoMessages.Cmd34Response msg = ProtoMessages.Cmd34Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 36) {
                ProtoMessages.Cmd36Response msg = ProtoMessages.Cmd36Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 38) {
                ProtoMessages.Cmd38Response msg = ProtoMessages.Cmd38Response.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 39) {
                ProtoMessages.Cmd39Notice msg = ProtoMessages.Cmd39Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 41) {
                ProtoMessages.Cmd41Notice msg = ProtoMessages.Cmd41Notice.parseFrom(req.payload);
                desc = msg.reply.desc;
                msgBody = msg;
                flagged = true;
            } else if (cmdID == 44) {
                ProtoMessages.Cmd44Response msg = ProtoMessages.Cmd44Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else if (cmdID == 46) {
                ProtoMessages.Cmd46Response msg = ProtoMessages.Cmd46Response.parseFrom(req.payload);
                subId = msg.status.subId;
                code = msg.status.code;
                desc = msg.reply.desc;
                msgBody = msg;
            } else {
                Logger3.log(Log.ERROR, LOG_TAG, "parse onMessage unrecognized cmd:" + cmdID);
                flagged = true;
            }

            // Reached only when the envelope and any payload decode succeeded.
            parseResult = new ParseResult();
            parseResult.cmdId = cmdID;
            parseResult.desc = desc;
            parseResult.subId = subId;
            parseResult.code = code;
            parseResult.body = msgBody;
            parseResult.flagged = flagged;
        } catch (InvalidProtocolBufferNanoException e) {
            Logger3.log(Log.ERROR, LOG_TAG, "parse onMessage fail, cmdID:" + cmdID);
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL);
        }
        return parseResult;
    }
}
