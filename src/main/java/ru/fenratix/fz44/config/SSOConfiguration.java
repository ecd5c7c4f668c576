package ru.fenratix.fz44.config;

/**
 * Интерфейс конфигурации SSO
 *
 */
public interface SSOConfiguration {

    /**
     * Получение публичного адреса для редиректов на внешний хост (витринный). Используется для построения ссылок на витринный хост
     */
    String getPublicHostUrl();

    /**
     * Получение конечной точки перенаправления на страницу выбора способа аутентификации
     */
    String getAuthenticationChooserRedirectUrl();

    /**
     * Получение публичного адреса для редиректов на внутренний хост
     */
    String getPrivateHostUrl();

    /**
     * Получение ссылки для редиректа на страницу входа.
     */
    String getLocalLoginRedirectUrl();

    /**
     * Получение ссылки для редиректа на страницу ошибки.
     */
    String getLocalLoginErrorRedirectUrl();

    /**
     * Получение ссылки для редиректа на страницу выхода.
     */
    String getLocalLogoutRedirectUrl();

    /**
     * Получение конечной точки перенаправления на страницу входа при использовании
     * в качестве способа аутентификации логина/пароля.
     */
    String getAuthenticationLoginRedirectUrl();

    /**
     * Получение конечной точки перенаправления на страницу ошибки при использовании
     * в качестве способа аутентификации логина/пароля.
     */
    String getAuthenticationLoginErrorRedirectUrl();

    /**
     * Получение конечной точки перенаправления на страницу выхода при использовании
     * в качестве способа аутентификации логина/пароля.
     */
    String getAuthenticationLogoutRedirectUrl();

    /**
     * Получение конечной точки перенаправления на страницу входа посредством ЕСИА.
     */
    String getAuthenticationEsiaLoginRedirectUrl();

    /**
     * Получение ссылки на страницу ошибки посредством ЕСИА.
     */
    String getAuthenticationEsiaLoginErrorRedirectUrl();

    /**
     * Получение ссылки на страницу выхода посредством ЕСИА.
     */
    String getAuthenticationEsiaLogoutRedirectUrl();

    /**
     * Получение имени куки для хранения идентификатора сессии аутентификации.
     */
    String getSessionKeyCookieName();

    /**
     * Name of the cookie that keeps the URL-encoded address of the request, with its query string,
     * that was cut short by a redirect to the login page.
     */
    String getCallbackCookieName();

    /**
     * Получение имени куки для проверки признака входа через ЕСИА.
     */
    String getEsiaCookieName();

    /**
     * Получение имени куки для хранения ошибки процесса вхождения
     */
    String getAuthenticationErrorCookieName();


    /**
     * Name of the request attribute that receives the user's login once authentication passes. The
     * same name with the auth config suffix appended holds the raw auth configuration string read
     * from the store.
     */
    String getUserLoginParameterName();

    /**
     * Получение имени параметра, по которому хранится отпечаток выданного пользователю сертификата для хранения в
     * объекте request.
     */
    String getCertificateThumbprintParameterName();

    /**
     * Получение имени параметра, определяющего список Url для исключения.
     */
    String getExcludeUrlsParameterName();

    /**
     * Get hazelcast node addresses separated by ';'
     * @return str
     */
    String getHazelcastAddress();

    /**
     * Get hazelcast map name
     * @return str
     */
    String getHazelcastMapName();

    /**
     * Get session key certificate name prefix
     * @return str
     */
    String getSessionKeyCertificateNamePrefix();

    /**
     * Get config identifier suffix
     * @return str
     */
    String getSessionKeyAuthConfigSuffix();

    /**
     * Get hazelcast map name for session limiter properties
     * @return str
     */
    String getHazelcastSessionLimiterMapName();

    /**
     * Get local url to display when session was closed with new one
     * @return str
     */
    String getLocalSessionWasClosedWithNewOneUrl();
}
