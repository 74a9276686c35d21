package com.common.lib.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * @Description: 随机数工具类
 */
public class RandomCodeUtil {
    private static int accountMaxNum = 99999999;//账号最大数值
    private static int accountMinNum = 10000000;//账号最小数值

    private static int psdMaxNum = 999999;//密码最大数值
    private static int psdMinNum = 100000;//密码最小数值

    /**
     * 生成随机数
     *
     * @param maxNum 随机数范围最大数值
     * @param minNum 随机数范围最小数值
     */
    public static int generateCode(int maxNum, int minNum) {
        Random generator = new SecureRandom();
        // nextInt(maxNum) gives 0..maxNum-1, and the modulus folds that into maxNum-minNum+1
        // slots. For example, with 999999 and 100000 this gives 0..899999, plus 100000, so
        // 100000..999999. maxNum must be positive and minNum must not exceed maxNum.
        return generator.nextInt(maxNum) % (maxNum - minNum + 1) + minNum;
    }

    /**
     * 生成随机账号
     *
     * @return 生成8位数字
     */
    public static int generateAccountCode() {
        return generateCode(accountMaxNum, accountMinNum);
    }


    /**
     * 生成随机密码
     *
     * @return 生成6位数字密码
     */
    public static int generatePasswordCode() {
        return generateCode(psdMaxNum, psdMinNum);
    }
}
