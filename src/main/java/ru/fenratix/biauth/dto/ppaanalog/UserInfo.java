package ru.fenratix.biauth.dto.ppaanalog;

/** Класс для работы с идентификатором пользователя*/
public class UserInfo {
    /** поле с идентификатором пользователя**/
    private String prnOid;

    /**
     * The identifier is stored as given, null included; setPrnOid can replace it.
     */
    public UserInfo(String prnOid) {
        this.prnOid = prnOid;
    }

    public String getPrnOid() {
        return prnOid;
    }

    public void setPrnOid(String prnOid) {
        this.prnOid = prnOid;
    }
}
