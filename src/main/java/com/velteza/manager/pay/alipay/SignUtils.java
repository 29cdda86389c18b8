/*
 * Signs outgoing payment strings with the embedded PKCS#8 RSA private key and verifies signed
 * replies with the embedded X.509 public key, both as SHA1withRSA over UTF-8 bytes. sign returns
 * the signature as unwrapped Base64, or null when any step throws. checkSign returns 0 for a valid
 * signature and 1 otherwise, including a reply that lacks the sign pairs. Both keys are decoded
 * from Base64 again on every call, so no key state is shared between calls.
 */
package com.velteza.manager.pay.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA(SHA1withRSA) 签名与验签
 */
public class SignUtils {
    // 商户私钥，pkcs8格式
    public static final String RSA_PRIVATE = "MIIQsrVCLJNRJzbzsenQ7m2HJHJIRZESRwUuwmNxIyQUVdFKRNNP5PfwiHO/vtK7+MaS2WIV9CE0"
            + "GNBMVOns/UKMedFEs2kaLlzUPQs5fq3dgnOGu9y/y35SqKJWoS7RVcpcTYbq1I+ci7hElmlR+9bv"
            + "sEMRBK2/Xd/bDlQrLV/RMWaDTNzZGg61BciZRUZpJ1NvLZUKBqlOTrbjX3Z4JrgZUZCISzPAMQQI"
            + "gYEGfi/3ljy46XWBdHj7Sv507ItEOk3nV2jwYVXddOfkO+ezyESZwsFrBWowFmYCafyL0X1smW9C"
            + "o55922bZ+pEFpNLAZVYfIH9+av7ZHM2eJ1npRXRVbPoqFBmBe8azlKl/UdHpaYxNFgowGtK/zcCl"
            + "lxY9cNmgdbxilYo5YkqcyaZLGDQ+PsbNLtHekg0ZyOFLeAwtB+m6VkUJjQTKy6wlanKhjSnKVT+G"
            + "4luSF4hb37B3qq/T0rLbUI1JELxj5M+wrq59YfCN1bXZVI1fT7lVnKNabYmNQ+Mnxy2cTD5CLhgC"
            + "c1DMhs7BqFlPinmMcom+gZv0FHeSfi5KIXJUlVq2Umdn0V36yWPFRl2pILKH60q6AQknTGjot2ex"
            + "6Y5T8u7L6cFQL7UHQ/TQEYdbGpdZ5P4l1iqzy4GDRwBSv5HBcj+3aiNFTfFY9WJUOH7bPOppdI7C"
            + "164Bs/kdHLv5KIIh2cXOy+j2cPe5tBhnFDrYeJ/dSz9BFCGzp/lqaCUXPQt5XrXB/FFX2PiBaXXV"
            + "QC6D1nO5n4JWeaHWR+/6U8hiPamWHvD+6q0mWKL4XyT7fM1FykgWwpScW7K5j5dPqSngUYB/0ipK"
            + "YTC6l6uSZPU=";
    // 公钥，验证返回结果的签名
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkFOWMablif4IgdPjWhtE02fRgehjQSwl26f0C"
            + "EK51AKN8oh7G2RC6Om5/YrpB2W+Y/69tTmyk1IWeiAMW6Vz7ne1PsIOZCMcWzfu3bbBDACEdfwaf"
            + "4Rq1X1hPyDlZFUT6BF6N/GIMiVzwXgfQIxgAhibZkC4npDNgNxn8UxgV2QIDAQAB";
    /**
     * Key algorithm for KeyFactory; both keys are RSA.
     */
    private static final String ALGORITHM = "RSA";
    /**
     * Used for both signing and checking.
     */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";
    private static final String CHARSET = "UTF-8";

    public static String sign(String content) {
        try {
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));
            // NO_WRAP keeps the Base64 signature on one line so it can sit inside a quoted pair.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught; callers must handle null.
        return null;
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 验证支付宝同步返回结果：&sign_type 之前的内容与 sign="…" 的签名
     * @return 0 验签通过，1 失败
     */
    public static int checkSign(String result) {
        // The signed content is everything before "&sign_type="; the signature is the text after
        // '&sign="' up to the last quote in the reply.
        int typeIndex = result.indexOf("&sign_type=");
        int signIndex = result.indexOf("&sign=\"");
        if (typeIndex < 0 || signIndex < 0) {
            return 1;
        }
        String content = result.substring(0, typeIndex);
        // Offset 7 is the length of '&sign="'; for example, a reply ending in '&sign="XYZ"' yields
        // XYZ.
        String sign = result.substring(signIndex + 7, result.lastIndexOf("\""));
        try {
            PublicKey pubKey = KeyFactory.getInstance(ALGORITHM).generatePublic(
                    new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes(CHARSET));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? 0 : 1;
        } catch (Exception e) {
            // Any decoding or verification error is reported as a failed check rather than thrown.
            return 1;
        }
    }
}
