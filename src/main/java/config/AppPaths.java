/*
 * Builds the export folder paths under one root folder on external storage. It also holds fixed
 * arrays for the purchase pages: tips, names, reviews and payment choices. getTips and getNames
 * each return three distinct entries chosen at random by pick, which shuffles a copy of the array.
 */
package config;

import android.os.Environment;

import com.bratezo.app.R;

import java.io.File;

import app.random.ThreadLocalRandomSource;

/**
 * Export folders and the fixed texts and pictures of the purchase pages.
 */
public class AppPaths {
    /**
     * The root ends with a separator, so each subfolder name is appended directly, and each
     * subfolder path also ends with one.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory() + File.separator + "手机数据修复精灵" + File.separator;

    /**
     * 图片导出目录
     */
    public static final String recoverPath = rootPath + "图片" + File.separator;

    /**
     * 视频导出目录
     */
    public static final String exportDir = rootPath + "视频" + File.separator;

    /**
     * 音频导出目录
     */
    public static final String musicPath = rootPath + "音频" + File.separator;

    /**
     * 文档导出目录
     */
    public static final String officePath = rootPath + "文档" + File.separator;

    /**
     * One random source shared by every pick call.
     */
    public static final ThreadLocalRandomSource random = new ThreadLocalRandomSource();

    public static final String[] tips = {
            "恭喜用户 138****2567 成功开通会员",
            "恭喜用户 159****8810 成功恢复 326 张照片",
            "恭喜用户 186****0342 成功开通会员",
            "恭喜用户 137****7791 成功恢复 58 个视频",
            "恭喜用户 152****6023 成功恢复 12 个文档",
            "恭喜用户 189****4458 成功开通会员",
    };

    public static final String[] wxNames = {
            "张**", "李**", "王**", "刘**", "陈**", "杨**", "赵**", "黄**",
    };

    /**
     * icons, names, contents and images line up by index, with four entries each.
     */
    public static final int[] icons = {R.drawable.hp_head, R.drawable.hp_head, R.drawable.hp_head, R.drawable.hp_head};
    public static final String[] names = {"王先生", "李女士", "张先生", "陈女士"};
    public static final String[] contents = {
            "误删了孩子的照片，用这个找回来了，太感谢了！",
            "手机里的聊天视频都恢复了，速度很快。",
            "客服很耐心，一步一步教我操作。",
            "文档找回来了，工作没耽误，推荐！",
    };
    public static final int[] images = {R.drawable.hp_image, -1, -1, R.drawable.hp_image};

    /**
     * payIcons, payWays and payNames line up by index, with two entries each. For example, index 0
     * pairs pay_alipay with way 1 and "支付宝支付".
     */
    public static final int[] payIcons = {R.drawable.pay_alipay, R.drawable.pay_scan};
    public static final int[] payWays = {1, 2};
    public static final String[] payNames = {"支付宝支付", "扫码支付"};

    public static String[] getTips() {
        return pick(tips, 3);
    }

    public static String[] getNames() {
        return pick(wxNames, 3);
    }

    /**
     * count different entries of list, in random order.
     */
    public static String[] pick(String[] list, int count) {
        // Shuffling a clone leaves the order of the shared static array unchanged.
        String[] copy = list.clone();
        for (int i = 0; i < count; i++) {
            // Each step swaps slot i with a slot j drawn by nextInt(i, copy.length), so after
            // count steps the first count slots hold the chosen entries. With six tips and count
            // 3, three swaps happen and copy[0..2] is returned. A count larger than list.length
            // indexes past the end of copy.
            int j = random.nextInt(i, copy.length);
            String t = copy[i];
            copy[i] = copy[j];
            copy[j] = t;
        }
        String[] result = new String[count];
        System.arraycopy(copy, 0, result, 0, count);
        return result;
    }
}
