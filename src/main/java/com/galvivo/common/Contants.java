/*
 * Shared integer codes and string names. MyReceiver uses COMMENT_RECEIVER and APPLY_RECEIVER as
 * broadcast actions after it increments a stored counter.
 */
package com.galvivo.common;

public class Contants {

    /**个人资料相关 **/
    public final static int PERSONALDATA = 1;
    public final static int MYACCONT = 2;
    public final static int WITHDRAWALHISTORY = 3;
    public final static int TRANSACTIONS = 4;
    public final static int CATEGROYLIST = 5;

    public final static int USE_COUPONS = 100;

    public final static String ACTION_NAME = "feedbackReceiver";
    public final static String CLEAR_MESSAGE = "clearMessage";
    public final static String SP_MESSAGE_NAME = "sp_message_name";
    /**
     * Same text as the key UserInfo uses for the comment counter; the notice and feedback names
     * below match its keys in the same way.
     */
    public final static String COMMENT_COUNT = "comment_count";
    public final static String NOTIC_COUNT = "notic_count";
    public final static String FEEDBACK_COUNT = "feedback_count";
    public final static String MESSAGE_ALL = "message_all";
    public final static String COMMENT_RECEIVER = "comment_receiver";
    public final static String APPLY_RECEIVER = "apply_receiver";
}
