/*
 * Maps string result codes to descriptions; the static getDescription resolves a code by scanning
 * every constant. The setters and setContent change a constant in place, and that change affects
 * every user of the constant for the rest of the process.
 */
package com.lordanix.pet.model;

public enum  ErrorCode {

    SUCCESS("00-00","操作成功"),
    FAIL("04-05","操作失败"),
    UNKNOWN_ERR("99-99","未知错误"),
    NO_LOGIN("08-08","Token国企"),
    PARAM_ERR("01-01","参数错误"),
    PARAM_FORMAT_ERR("01-02","400：请求参数格式错误"),
    PARAM_DECRYPT_ERR("01-03","解密参数异常"),
    RESULT_ERR("02-01","返回结果错误"),
    AUTH_ERR("03-01","403:授权失败，无法访问该资源"),
    AUTH_VALIDATE_FAIL("03-02","非法请求"),
    PAYPASSWORD_ERROR("13","支付密码错误"),
    THIRD_INVOKE_ERR("05-01","调用第三方接口异常");

    // 错误编码
    private String code;
    // 描述
    private String description;

    ErrorCode(String code,String description){
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 根据不同的错误编码返回错误的描述信息
     * @param code 根据返回的错误编码
     * @return 返回的错误描述
     */
    public static String getDescription(String code){
        // Linear scan in declaration order: "01-01" returns "参数错误", an unknown code returns null,
        // and a null code throws NullPointerException at code.equals.
        for (ErrorCode e : ErrorCode.values()) {
            if (code.equals(e.getCode())) {
                return e.getDescription();
            }
        }
        return null;
    }

    public static void setContent(ErrorCode errorCode,String code,String desc){
        errorCode.setCode(code);
        errorCode.setDescription(desc);
    }
}
