/*
 * Base layout for overlay panels. It measures the display once in the constructor and keeps the
 * short and long sides and the orientation in public fields. It then runs four hooks in a fixed
 * order: onReady, bindEvents, loadData, buildContent. Subclasses fill in the hooks and use the
 * scaling helpers to size views against the short side.
 */
package app.speed.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

/**
 * overlay panel 的通用父类。
 * <p>
 * 计算 shortSide/longSide/landscape，并在构造时依次调用
 * onReady → bindEvents → loadData → buildContent 四个钩子。
 */
public abstract class BaseOverlayView extends LinearLayout {
    public int shortSide;
    public int longSide;
    public boolean landscape;

    public BaseOverlayView(Context context) {
        super(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The raw width and height depend on the current orientation, so the swap below keeps
        // shortSide no larger than longSide.
        shortSide = dm.widthPixels;
        longSide = dm.heightPixels;

        if (longSide < shortSide) {
            int tmp = shortSide;
            shortSide = longSide;
            longSide = tmp;
        }
        landscape = dm.widthPixels > dm.heightPixels;

        // The hooks run inside the superclass constructor, so subclass field initializers have not
        // run yet when any hook executes.
        onReady(context);
        bindEvents(context);
        loadData(context);
        buildContent(context);
    }

    /**
     * 可选钩子，默认不做任何事；父类构造期间最先调用。
     */
    public void onReady(Context context) {
    }

    /**
     * 事件绑定钩子（按钮点击、搜索监听等）。
     */
    public abstract void bindEvents(Context context);

    /**
     * 数据加载钩子。
     * <p>
     * 在 bindEvents() 之后、buildContent() 之前执行。
     */
    public abstract void loadData(Context context);

    /**
     * 构建内容 UI 的钩子。
     * <p>
     * 在 loadData() 之后执行。
     */
    public abstract void buildContent(Context context);

    /**
     * 工具方法：按短边比例缩放宽度
     */
    public int scaleWidth(float ratio) {
        return (int) (shortSide * ratio);
    }

    /**
     * 工具方法：对标 720p 基准按比例缩放
     */
    public int scaleBy720(int baseValue) {
        if (baseValue == 0) return 0;
        // A 720 base scales to the short side, for example 10 becomes 15 when shortSide is 1080. A
        // nonzero result that truncates to 0 becomes 1, for example 1 becomes 0.5 and then 1 when
        // shortSide is 360.
        int scaled = shortSide == 720 ? baseValue
            : (int) (shortSide * (baseValue / 720f));
        return scaled == 0 ? 1 : scaled;
    }

    /**
     * 工具方法：对标 1080p 基准按比例缩放
     */
    public int scaleBy1080(int baseValue) {
        if (baseValue == 0) return 0;
        // Works the same as scaleBy720 against 1080, for example 30 becomes 20 when shortSide is
        // 720.
        int scaled = shortSide == 1080 ? baseValue
            : (int) (shortSide * (baseValue / 1080f));
        return scaled == 0 ? 1 : scaled;
    }

    /**
     * 横竖屏切换时只交给父类处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The size fields are not recomputed here, so they keep their constructor values after a
        // rotation.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 工具方法：关闭所属的 Activity
     */
    public void close() {
        ((Activity) getContext()).finish();
    }
}
