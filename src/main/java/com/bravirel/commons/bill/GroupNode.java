package com.bravirel.commons.bill;

/**
 * State of a mailbox bill import. Codes 1 to 9 are the "message" values the server's search task
 * reports; the other states are set by the app itself.
 */
public enum GroupNode {
    START(0, 0.1F, Kind.RUNNING, "正在连接邮箱"),
    LOGGING_IN(1, 0.3F, Kind.RETRYABLE, "正在登录邮箱"),
    FETCHING(2, 0.5F, Kind.RETRYABLE, "正在查找账单邮件"),
    ANALYSING(3, 0.7F, Kind.RETRYABLE, "正在分析账单"),
    NEED_VERIFY(4, 0.3F, Kind.RUNNING, "请输入验证码"),
    ANALYSE_SUCCESS(5, 0.9F, Kind.RUNNING, "账单分析完成，正在更新卡片"),
    LOGIN_FAILED(6, 0F, Kind.FAILURE, "邮箱登录失败，请检查邮箱和密码"),
    NO_BILL(7, 1F, Kind.FINISHED, "在此邮箱中找不到账单"),
    VERIFY_FAILED(8, 0F, Kind.FAILURE, "验证码错误，请重试"),
    ERROR(9, 0F, Kind.FAILURE, "账单分析失败，请稍后重试"),
    FAILED(0, 0F, Kind.FAILURE, "导入失败，请稍后重试"),
    FAILED_UPDATE_CARD(0, 0F, Kind.FAILURE, "更新卡片失败，请稍后重试"),
    UPDATE_CARD_SUCCESS(0, 1F, Kind.FINISHED, "账单导入成功");

    private static final class Kind {
        /** In progress; the server keeps working on its own. */
        static final int RUNNING = 0;
        /** In progress; the search must be asked again. */
        static final int RETRYABLE = 1;
        /** Ended with an error. */
        static final int FAILURE = 2;
        /** Ended with a result. */
        static final int FINISHED = 3;
    }

    /** The server's code, 0 for the app's own states. */
    private final int code;
    /** Progress fraction (0..1) the progress bar moves towards in this state. */
    private final float target;
    private final int kind;
    private final String message;

    GroupNode(int code, float target, int kind, String message) {
        this.code = code;
        this.target = target;
        this.kind = kind;
        this.message = message;
    }

    /**
     * Unknown codes count as ERROR.
     */
    public static GroupNode fromCode(int code) {
        if (code > 0) {
            for (GroupNode node : values()) {
                if (node.code == code) {
                    return node;
                }
            }
        }
        return ERROR;
    }

    /**
     * New event of this state. withResult false marks the event as carrying no result (no bills).
     */
    public GroupItem toItem(boolean withResult) {
        GroupItem item = new GroupItem(this);
        item.setNoBills(!withResult);
        return item;
    }

    /**
     * Same as toItem.
     */
    public GroupItem createItem(boolean withResult) {
        return toItem(withResult);
    }

    /**
     * Moves the progress fraction 1% of the way to this state's target; it never goes back.
     */
    public float scale(float progress) {
        return progress < target ? progress + (target - progress) * 0.01F : progress;
    }

    public boolean isRetryable() {
        return kind == Kind.RETRYABLE;
    }

    /**
     * The import ended with an error.
     */
    public boolean isFailed() {
        return kind == Kind.FAILURE;
    }

    /**
     * Same as isFailed.
     */
    public boolean isError() {
        return isFailed();
    }

    /**
     * Same as isFailed.
     */
    public boolean isAborted() {
        return isFailed();
    }

    /**
     * The import ended with a result.
     */
    public boolean isDone() {
        return kind == Kind.FINISHED;
    }

    /**
     * Same as isDone.
     */
    public boolean isComplete() {
        return isDone();
    }

    /**
     * Same as isDone.
     */
    public boolean isCompleted() {
        return isDone();
    }

    /**
     * Same as isDone.
     */
    public boolean isSuccess() {
        return isDone();
    }

    public String getMessage() {
        return message;
    }

    /**
     * Same as getMessage.
     */
    public String success() {
        return getMessage();
    }
}
