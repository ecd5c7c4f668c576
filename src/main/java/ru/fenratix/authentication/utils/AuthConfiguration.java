package ru.fenratix.authentication.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Конфигурационные параметры авторизации.
 */
public class AuthConfiguration implements Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(AuthConfiguration.class);

    /**
     * Параметры для автоматической быстрой аутентификации
     */
    private AutoauthRisParams autoauthRisParams;

    /**
     * Может ли техподдержка от имени организации входить в системы от ее имени.
     */
    private boolean canUseTechnicalSupport = true;

    /**
     * Параметры для автоматической быстрой аутентификации.
     *
     * @return autoauthRisParams
     */
    public AutoauthRisParams getAutoauthRisParams() {
        return autoauthRisParams;
    }

    /**
     * Параметры для автоматической быстрой аутентификации.
     *
     * @param autoauthRisParams autoauthRisParams
     */
    public void setAutoauthRisParams(AutoauthRisParams autoauthRisParams) {
        this.autoauthRisParams = autoauthRisParams;
    }

    /**
     * Получение возможности входить от имени организации.
     *
     * @return Может ли техподдержка от имени организации входить в системы от ее имени
     */
    public boolean getCanUseTechnicalSupport() {
        return canUseTechnicalSupport;
    }

    /**
     * Установка возможности входить от имени организации.
     *
     * @param canUseTechnicalSupport Может ли техподдержка от имени организации входить в системы от ее имени
     */
    public void setCanUseTechnicalSupport(boolean canUseTechnicalSupport) {
        this.canUseTechnicalSupport = canUseTechnicalSupport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthConfiguration that = (AuthConfiguration) o;

        if (canUseTechnicalSupport != that.canUseTechnicalSupport) return false;
        // Null-safe comparison, kept consistent with hashCode, which uses the same two fields.
        return autoauthRisParams != null ? autoauthRisParams.equals(that.autoauthRisParams) : that.autoauthRisParams == null;
    }

    @Override
    public int hashCode() {
        int result = autoauthRisParams != null ? autoauthRisParams.hashCode() : 0;
        result = 31 * result + (canUseTechnicalSupport ? 1 : 0);
        return result;
    }

    /**
     * Кодирует состояние конфигурации в строку.
     *
     * @return строку, закодированную BASE64, с записанным бинарным представление состояние конфигурации
     */
    public String encode() {
        // Format: a presence flag for the params, then the params in writePpaExternal order, then
        // canUseTechnicalSupport. decode reads the same sequence, so a change to one side must be
        // made to the other as well.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            if (autoauthRisParams == null) {
                oos.writeBoolean(false);
            } else {
                oos.writeBoolean(true);
                autoauthRisParams.writePpaExternal(oos);
            }
            oos.writeBoolean(canUseTechnicalSupport);
            // ObjectOutputStream buffers block data, so without flush the byte array could lack
            // the trailing booleans.
            oos.flush();
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (IOException e) {
            // The stream is in memory, so an IOException here is unexpected and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Восстанавливает состояние конфигурации из закодированной строки.
     *
     * @param str закодированная строка
     * @return объект конфигурации
     */
    public static AuthConfiguration decode(String str) {
        // A null input returns the defaults: params null and canUseTechnicalSupport true.
        AuthConfiguration result = new AuthConfiguration();
        if (str == null) {
            LOGGER.error("decode: got null str, default AuthConfiguration will be returned");
        } else {
            try {
                // Malformed Base64 throws IllegalArgumentException, which is not caught here.
                // Truncated data ends in EOFException, which is wrapped below.
                byte[] arr = Base64.getDecoder().decode(str);
                ByteArrayInputStream bis = new ByteArrayInputStream(arr);
                ObjectInputStream ois = new ObjectInputStream(bis);
                if (ois.readBoolean()) {
                    // The protected constructor skips the public constructor's checks. Any field
                    // that is flagged absent in the stream stays null, including the ticket type.
                    AutoauthRisParams autoauthRisParams = new AutoauthRisParams();
                    result.setAutoauthRisParams(autoauthRisParams);
                    autoauthRisParams.readPpaExternal(ois);
                }
                result.setCanUseTechnicalSupport(ois.readBoolean());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "AuthConfiguration{" +
                "autoauthRisParams=" + autoauthRisParams +
                ", canUseTechnicalSupport=" + canUseTechnicalSupport +
                '}';
    }
}
