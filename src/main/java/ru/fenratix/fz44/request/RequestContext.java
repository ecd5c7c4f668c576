package ru.fenratix.fz44.request;

import java.io.Serializable;
import java.util.UUID;

/**
 * <p>
 * Контекст текущего процесса обработки запроса на сервере.
 * </p>
 * 
 * <p>
 * Контекст позволяет установить и/или получить основные данные о текущем запросе:
 * <ul>
 * <li>uuid - идентификатор запроса</li>
 * <li>system - удаленная система, которая инициировала выполняемый запрос</li>
 * <li>user - пользователь удаленной системы который инициировал выполняемый запрос</li>
 * </ul>
 * </p>
 * 
 * <p>
 * Получение контекста осуществляется с помощью синглетона {@link ru.fenratix.fz44.request.RequestContextHolder RequestContextHolder}
 * </p>
 * 
 */
public class RequestContext implements Serializable {
    
    private static final long serialVersionUID = -7338407803760006675L;

    private static final String DEFAULT_SYSTEM_IDENTIFIER = "UNKNOWN";
    
    /**
     * Уникальный идентификатор запроса.
     */
    private final String uuid;

    /**
     * Информация о пользователе, который инициировал запрос
     */
    private User user;

    /**
     * Система, из которой пришел запрос.
     */
    private final String systemIdentifier;

    /**
     * Создает контекст с новым идентификатором запроса и системой по умолчанию.
     */
    public RequestContext() {
        // Null uuid and system: a random UUID is generated and the system becomes UNKNOWN.
        this(null, null, null);
    }
    
    /**
     * Создает скопированное состояние основываясь на переданном состоянии
     * 
     * @param external
     */
    RequestContext(RequestContext external) {
        // Keeps the source uuid and system. The user reference is shared, not copied.
        this(external.uuid, external.systemIdentifier, external.user);
    }

    public RequestContext(String uuid, String systemIdentifier) {
        this(uuid, systemIdentifier, null);
    }

    RequestContext(String uuid, String systemIdentifier, User user) {
        
        // Правила обработки входных данных:
        // Если uuid запроса не был передан, то всегда создается новый
        // Если система не передана, используется система по умолчанию
        this.uuid = uuid == null || uuid.isEmpty() ? UUID.randomUUID().toString() : uuid;
        // An empty identifier is treated the same as null.
        this.systemIdentifier = systemIdentifier == null || systemIdentifier.isEmpty() ? DEFAULT_SYSTEM_IDENTIFIER : systemIdentifier;
        this.user = user;
    }
    
    public String getUuid() {
        return uuid;
    }

    public String getSystemIdentifier() {
        return systemIdentifier;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Example output is "[UNKNOWN UUID: abc]". When a user is set, " LOGIN: <login>" is
        // appended before the closing bracket.
        return "[" + systemIdentifier + " UUID: " + uuid + (user == null ? "" : (" LOGIN: " + user.getLogin())) + "]";
    }

}
