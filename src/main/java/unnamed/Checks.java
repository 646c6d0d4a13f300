package unnamed;

/**
 * 参数校验类
 */
public class Checks {
    /**
     * 参数验证
     * @param errorMessage 抛出的异常描述
     */
    public static void checkArgument(String errorMessage) {
        // Throws unconditionally, so call it only after a check has failed.
        throw new IllegalArgumentException(errorMessage);
    }
}
