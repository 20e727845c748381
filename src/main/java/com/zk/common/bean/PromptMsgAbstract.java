/*
 * PromptMsgAbstract builds a JSON reply object holding a status code under "ret", plus an optional
 * message under "msg" and payload under "data". Each retXxx method writes into the same retJson
 * instance and returns it, so keys set by an earlier call stay in the object. A null message or
 * payload is stored as an empty string.
 */
package com.zk.common.bean;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 返回结果抽象类
 */
public abstract class PromptMsgAbstract {
    public static final String MSG = "msg";
    public static final String RET = "ret";
    public static final String DATA = "data";
    //返回消息常量
    public static final String SUCCESS = "ok";
    public static final String ERROR = "400";
    public static final String WARNING = "500";
    public static final String REPEAT = "600";

    public static final int REQUEST_lOGIN_TIME_OUT = 201;  //登录超时或未登录
    public static final int REQUEST_lOGIN_REPEAT = 202;    //账号在其他设备登录
    public static final int REQUEST_NO_PERMISSION = 101;   //无权限操作
    public static final int REQUEST_SERVER_FAILED = 0;   //服务器未正常响应

    //常用ID名参数
    public static final String ID_NAME = "id";
    public static final String IDS_NAME = "ids";

    /**
     * Shared by every retXxx call on this instance: calling retDataResult after retMsgResult
     * yields ret, msg and data together.
     */
    protected JSONObject retJson = new JSONObject();
    protected String retStr = SUCCESS;//正常 msg
    protected String msgStr = "";
    protected Object dataObj = "";

    private static Logger logger = Logger.getLogger(PromptMsgAbstract.class);

    /**
     * Reads a declared field of this class by name through reflection, such as "SUCCESS" giving
     * "ok". An anonymous subclass instance is passed because the class is abstract; for static
     * fields the instance is ignored. An unknown name throws NoSuchFieldException.
     */
    public static Object getFieldValue(String fieldName) throws Exception {
        return PromptMsgAbstract.class.getDeclaredField(fieldName).get(new PromptMsgAbstract(){});
    }

    /**
     * The parameters shadow the fields of the same names, so only retJson changes here. If a put
     * fails, the exception is logged and the partly filled object is still returned.
     */
    public JSONObject retMsgResult(String retStr, String msgStr) {
        try {
            retJson.put(RET, retStr);
            retJson.put(MSG, msgStr==null?"":msgStr);
        } catch (JSONException e) {
            logger.error("exception：",e);
        }
        return retJson;
    }

    public JSONObject retResult(String retStr) {
        try {
            retJson.put(RET, retStr);
        } catch (JSONException e) {
            logger.error("exception：",e);
        }
        return retJson;
    }

    public JSONObject retDataResult(String retStr, Object dataObj) {
        try {
            retJson.put(RET, retStr);
            retJson.put(DATA, dataObj==null?"":dataObj);
        } catch (JSONException e) {
            logger.error("exception：",e);
        }
        return retJson;
    }

    public JSONObject retMsgDataResult(String retStr, String msgStr, Object dataObj) {
        try {
            retJson.put(RET, retStr);
            retJson.put(MSG, msgStr==null?"":msgStr);
            retJson.put(DATA, dataObj==null?"":dataObj);
        } catch (JSONException e) {
            logger.error("exception：",e);
        }
        return retJson;
    }
}
