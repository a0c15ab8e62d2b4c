package app.speed.data;

/**
 * 数据 key 常量。
 */
public class DataKeys {
    /**
     * Renaming this string changes the key for every reader and writer of the constant.
     */
    public static final String DATA_KEY = "data";
}
