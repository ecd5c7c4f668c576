package ru.fenratix.biauth.configuration.auth.eis.config;

/**
 * Конфигурация адреса и параметров аутентификации сервисов работы с реестром (Hazelcast), в контексте SAML аутентификации SSO сервиса ЕИС.
 */
public interface AuthenticationConfiguration {

    /**
     * Получить адрес приложения для публикации вне кластера
     *
     * @return адрес приложения для публикации вне кластера
     */
    String getPublicHostUrl();

    /**
     * Получить адрес перенаправления на общую страницу аутентификации
     *
     * @return адрес перенаправления на общую страницу аутентификации
     */
    String getAuthenticationChooserRedirectUrl();

    /**
     * Получить адрес приложения в кластере для отображения аутентификации
     *
     * @return адрес приложения в кластере
     */
    String getApplicationHostUrl();

    /**
     * Получить относительный адрес перенаправления на сервис SAML аутентификации
     *
     * @return адрес перенаправления на SAML сервис аутентификации
     */
    String getAuthenticationRedirectUrl();

    /**
     * Получить относительный адрес перенаправления при ошибке аутентификации
     *
     * @return адрес перенаправления на страницу ошибки аутентификации
     */
    String getAuthenticationErrorRedirectUrl();

    /**
     * Получить относительный адрес перенаправления на сервис SAML выхода из сеанса
     *
     * @return адрес перенаправления на SAML сервис выхода из сеанса
     */
    String getAuthenticationLogoutRedirectUrl();

    /**
     * Получить адрес перенаправления на сервис SAML аутентификации ЕСИА
     *
     * @return адрес перенаправления на SAML сервис аутентификации ЕСИА
     */
    String getAuthenticationEsiaRedirectUrl();

    /**
     * Получить адрес перенаправления при ошибке аутентификации ЕСИА
     *
     * @return адрес перенаправления на страницу ошибки аутентификации ЕСИА
     */
    String getAuthenticationEsiaErrorRedirectUrl();

    /**
     * Получить адрес перенаправления на сервис SAML выхода из сеанса ЕСИА
     *
     * @return адрес перенаправления на SAML сервис выхода из сеанса ЕСИА
     */
    String getAuthenticationEsiaLogoutRedirectUrl();

    /**
     * Получить адрес подключения к хранилищу Hazelcast
     *
     * @return адрес подключения к кластеру Hazelcast
     */
    String getHazelcastAddress();

    /**
     * Получить имя hazelcast-реестра, хранящего информацию об аутентификации
     *
     * @return имя hazelcast-реестра, хранящего информацию об аутентификации
     */
    String getHazelcastMapName();

    /**
     * Получить имя cookie с хранимый ключом сессии аутентификации.
     *
     * @return имя cookie с хранимый ключом сессии аутентификации.
     */
    String getSessionKeyCookieName();

    /**
     * @return имя cookie обратного вызова аутентификации
     */
    String getCallbackCookieName();

    /**
     * Получить префикс ключа по которому сохранено значение отпечатка ключа сертификата в сессионном реестре Hazelcast
     *
     * @return префикс ключа по которому сохранено значение отпечатка ключа
     * сертификата в сессионном реестре Hazelcast
     */
    String getSessionKeyCertificateNamePrefix();

    /**
     * Получить имя параметра для хранения отпечатка ключа сертификата
     *
     * @return имя параметра для хранения отпечатка сертификата
     */
    String getCertificateThumbprintParameterName();

    /**
     * Получить суффикс ключа по которому сохранено значение конфигурации аутентификации
     *
     * @return суффикс ключа по которому сохранено значение конфигурации аутентификации
     */
    String getSessionKeyAuthConfigSuffix();

    /**
     * Получить идентификатор хранилища с лимитированием активных сессий пользователей
     *
     * @return идентификатор хранилища с лимитированием активных сессий пользователей
     */
    String getHazelcastSessionLimiterMapName();

    /**
     * Получить адрес страницы при закрытии сессии после создания новой
     *
     * @return адрес страницы при закрытии сессии после создания новой
     */
    String getLocalSessionWasClosedWithNewOneUrl();
}
