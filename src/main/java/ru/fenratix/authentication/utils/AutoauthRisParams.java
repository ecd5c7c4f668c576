/*
 * Holds the fields of an automatic authentication request and checks their presence and format
 * with validate before use. Instances come from the public constructor, or are created empty by
 * AuthConfiguration.decode and filled by readPpaExternal. writePpaExternal and readPpaExternal
 * define a flag-then-value binary layout that AuthConfiguration.encode and decode embed in their
 * own stream, so both must keep the same field order. A second, private text form joins
 * Base64-encoded fields with semicolons through encode and decode.
 */
package ru.fenratix.authentication.utils;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class AutoauthRisParams implements Serializable {
    private static final long serialVersionUID = -1422589117196418540L;
    /**
     * Иднетификатор запроса
     */
    private String uuid;
    /**
     * Код РИС
     */
    private String risCode;
    /**
     * Код организации
     */
    private String orgCode;
    /**
     * Роль организации
     */
    private String orgRole;
    /**
     * Тип документа
     */
    private String docType;
    /**
     * Идентификатора документа
     */
    private String docId;
    /**
     * Тип билета
     */
    private AutoauthTicketType autoauthTicketType;
    /**
     * Регулярное выражение для фильтрации URI
     */
    private String uriFilterRe;

    /**
     * Leaves every field null; AuthConfiguration.decode in this package calls it and then fills
     * the fields through readPpaExternal.
     */
    protected AutoauthRisParams() {
    }

    /**
     * Fields other than the ticket type are stored as given, even null; only validate enforces
     * their presence and format.
     */
    public AutoauthRisParams(String uuid, String risCode, String orgCode, String orgRole,
                             String docType, String docId, AutoauthTicketType autoauthTicketType, String uriFilterRe) {
        this.uuid = uuid;
        this.risCode = risCode;
        this.orgCode = orgCode;
        this.orgRole = orgRole;
        this.docType = docType;
        this.docId = docId;
        // A null ticket type is rejected because encode calls name() on it.
        if (autoauthTicketType == null) {
            throw new IllegalArgumentException("autoauthTicketType is null");
        }
        this.autoauthTicketType = autoauthTicketType;
        // A null filter becomes the empty string, so constructed instances always hold a non-null
        // uriFilterRe.
        if (uriFilterRe == null) {
            this.uriFilterRe = "";
        } else {
            this.uriFilterRe = uriFilterRe;
        }
    }

    /**
     * Checks run in a fixed order and the first failure is thrown, so only one error is reported:
     * an unknown role together with a 2-character docType reports DOC_TYPE, because role
     * membership is tested after the docType checks. The ticket type and the URI filter are not
     * checked, and allowedRoleTypes must be non-null.
     */
    public void validate(Set<String> allowedRoleTypes) throws IllegalArgumentException, AutoauthRisParamValidationException {
        if (this.uuid == null) {
            throw new AutoauthRisParamValidationException("Argument UID is absent",
                    "Отсутствует параметр UID");
        }
        // Parsing is the only format check; a value UUID.fromString rejects, such as "abc", is
        // reported as invalid.
        try {
            UUID.fromString(this.uuid);
        } catch (IllegalArgumentException ex) {
            throw new AutoauthRisParamValidationException("Argument UID is invalid",
                    "Параметр UID некорректен");
        }

        if (this.risCode == null) {
            throw new AutoauthRisParamValidationException("Argument RIS_CODE is absent",
                    "Отсутствует параметр RIS_CODE");
        }
        // matches needs the whole string to fit 3 to 10 letters, digits, underscores or hyphens,
        // so "ab" and "a.bc" fail while "my_ris-01" passes.
        if (!this.risCode.matches("[a-zA-Z0-9_-]{3,10}")) {
            throw new AutoauthRisParamValidationException("Argument RIS_CODE is invalid",
                    "Параметр RIS_CODE некорректен");
        }
        if (this.orgCode == null) {
            throw new AutoauthRisParamValidationException("Argument ORG_CODE is absent",
                    "Отсутствует параметр ORG_CODE");
        }
        // Only the length is checked: exactly 11 characters of any kind.
        if (this.orgCode.length() != 11) {
            throw new AutoauthRisParamValidationException("Argument ORG_CODE is invalid",
                    "Параметр ORG_CODE некорректен");
        }
        // Here the role is only tested for presence; its membership in allowedRoleTypes is checked
        // further down.
        if (this.orgRole == null) {
            throw new AutoauthRisParamValidationException("Argument ORG_ROLE is absent",
                    "Отсутствует параметр ORG_ROLE");
        }

        if (this.docType == null) {
            throw new AutoauthRisParamValidationException("Argument DOC_TYPE is absent",
                    "Отсутствует параметр DOC_TYPE");
        }
        // Length must be 3 to 10 inclusive, any characters.
        if (this.docType.length() < 3 || this.docType.length() > 10) {
            throw new AutoauthRisParamValidationException("Argument DOC_TYPE is invalid",
                    "Параметр DOC_TYPE некорректен");
        }

        if (!allowedRoleTypes.contains(this.orgRole)) {
            throw new AutoauthRisParamValidationException("Argument ORG_ROLE is invalid",
                    "Параметр ORG_ROLE некорректен");
        }
        if (this.docId == null) {
            throw new AutoauthRisParamValidationException("Argument DOC_ID is absent",
                    "Отсутствует параметр DOC_ID");
        }
        // Length must be 1 to 50 inclusive, so an empty docId is reported as invalid rather than
        // absent.
        if (this.docId.length() < 1 || this.docId.length() > 50) {
            throw new AutoauthRisParamValidationException("Argument DOC_ID is invalid",
                    "Параметр DOC_ID некорректен");
        }
    }

    /**
     * @deprecated используйте validate(allowedRoleTypes), параметр variant не учитывается
     */
    @Deprecated
    public void validate(AuthVariant variant, Set<String> allowedRoleTypes) throws IllegalArgumentException,AutoauthRisParamValidationException{
        // Delegates directly; variant plays no part in the checks.
        validate(allowedRoleTypes);
    }

    public String getUuid() {
        return uuid;
    }

    public String getRisCode() {
        return risCode;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgRole() {
        return orgRole;
    }

    public String getDocType() {
        return docType;
    }

    public String getDocId() {
        return docId;
    }

    public AutoauthTicketType getTicketType() {
        return autoauthTicketType;
    }

    public String getUriFilterRe() {
        return uriFilterRe;
    }

    public static final String AUTO_RIS_PARAMS = "autoRisParams";

    @Override
    public String toString() {
        return "RisParams{" +
                "uuid='" + uuid + '\'' +
                ", risCode='" + risCode + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", orgRole='" + orgRole + '\'' +
                ", docType='" + docType + '\'' +
                ", docId='" + docId + '\'' +
                ", ticketType='" + autoauthTicketType + '\'' +
                ", uriFilterRe='" + uriFilterRe + '\'' +
                '}';
    }

    /**
     * Turns each field into UTF-8 bytes, then Base64, and joins them with ';', a character
     * standard Base64 output never contains, so decode can split on it. Every field must be
     * non-null here, since each value's bytes or the ticket type's name() is taken.
     */
    private String encode() {
        List<Exception> exceptions = new ArrayList<>();
        // The '-' prefix keeps the last part non-empty: an empty filter becomes "-" and encodes to
        // "LQ==", whereas an empty last part would be dropped by String.split in decode, leaving
        // no parts[7].
        String result = Arrays.asList(uuid, risCode, orgCode, orgRole, docType, docId, autoauthTicketType.name(), "-" + uriFilterRe
        ).stream()
                .map(i -> {
                    // The checked UnsupportedEncodingException cannot leave the lambda, so it is
                    // collected and rethrown after the stream completes.
                    try {
                        return Base64.getEncoder().encodeToString(i.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        exceptions.add(e);
                        return "";
                    }

                })
                .collect(Collectors.joining(";"));
        if (exceptions.isEmpty()) {
            return result;
        } else {
            throw new IllegalStateException("Encoding exception(s): " + exceptions.stream().map(e -> e.getMessage()).collect(Collectors.joining("; ")));
        }
    }

    /**
     * Reverses encode by splitting on ';' and decoding parts 0 to 7 in the same order. It rebuilds
     * the object through the public constructor, so that constructor's ticket-type and filter
     * rules apply again. Null input yields null.
     */
    private static AutoauthRisParams decode(String str) {
        AutoauthRisParams result;
        if (str == null) {
            result = null;
        } else {
            // split drops trailing empty strings but keeps inner ones, so an empty field in the
            // middle still takes its own slot.
            String[] parts = str.split(";");
            try {
                String uuid = new String(Base64.getDecoder().decode(parts[0]), "UTF-8");
                String risCode = new String(Base64.getDecoder().decode(parts[1]), "UTF-8");
                String orgCode = new String(Base64.getDecoder().decode(parts[2]), "UTF-8");
                String orgRole = new String(Base64.getDecoder().decode(parts[3]), "UTF-8");
                String docType = new String(Base64.getDecoder().decode(parts[4]), "UTF-8");
                String docId = new String(Base64.getDecoder().decode(parts[5]), "UTF-8");
                String ticketType = new String(Base64.getDecoder().decode(parts[6]), "UTF-8");
                String uriFilterRe = new String(Base64.getDecoder().decode(parts[7]), "UTF-8");
                // substring(1) removes the '-' that encode prefixed; valueOf throws
                // IllegalArgumentException for a name that matches no AutoauthTicketType constant.
                result = new AutoauthRisParams(uuid, risCode, orgCode, orgRole, docType, docId, AutoauthTicketType.valueOf(ticketType), uriFilterRe.substring(1));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        return result;
    }

    /**
     * Записывает поля в поток: для каждого поля признак наличия и затем значение.
     */
    public void writePpaExternal(final ObjectOutput out) throws IOException {
        // The stream carries no field names, so the order uuid, risCode, orgCode, orgRole,
        // docType, docId, ticket type, filter must match readPpaExternal exactly. writeUTF throws
        // UTFDataFormatException when a value's encoded form exceeds 65535 bytes.
        if (uuid == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(uuid);
        }
        if (risCode == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(risCode);
        }
        if (orgCode == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(orgCode);
        }
        if (orgRole == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(orgRole);
        }
        if (docType == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(docType);
        }
        if (docId == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(docId);
        }
        if (autoauthTicketType == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            // The ticket type is stored by constant name, so renaming a constant makes previously
            // encoded data fail in valueOf when read.
            out.writeUTF(autoauthTicketType.name());
        }
        if (uriFilterRe == null) {
            out.writeBoolean(false);
        } else {
            out.writeBoolean(true);
            out.writeUTF(uriFilterRe);
        }

        out.flush();
    }

    /**
     * Читает поля из потока в формате writePpaExternal.
     */
    public void readPpaExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        // A field whose flag is false keeps its current value. On an instance from the protected
        // constructor it stays null, including uriFilterRe, which the public constructor would
        // have turned into an empty string.
        if (in.readBoolean()) {
            uuid = in.readUTF();
        }
        if (in.readBoolean()) {
            risCode = in.readUTF();
        }
        if (in.readBoolean()) {
            orgCode = in.readUTF();
        }
        if (in.readBoolean()) {
            orgRole = in.readUTF();
        }
        if (in.readBoolean()) {
            docType = in.readUTF();
        }
        if (in.readBoolean()) {
            docId = in.readUTF();
        }
        if (in.readBoolean()) {
            // valueOf throws IllegalArgumentException when the stored name matches no constant.
            autoauthTicketType = AutoauthTicketType.valueOf(in.readUTF());
        }
        if (in.readBoolean()) {
            uriFilterRe = in.readUTF();
        }
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means an instance of a subclass never equals a plain
        // AutoauthRisParams.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AutoauthRisParams risParams = (AutoauthRisParams) o;

        if (uuid != null ? !uuid.equals(risParams.uuid) : risParams.uuid != null) return false;
        if (risCode != null ? !risCode.equals(risParams.risCode) : risParams.risCode != null) return false;
        if (orgCode != null ? !orgCode.equals(risParams.orgCode) : risParams.orgCode != null) return false;
        if (orgRole != null ? !orgRole.equals(risParams.orgRole) : risParams.orgRole != null) return false;
        if (docType != null ? !docType.equals(risParams.docType) : risParams.docType != null) return false;
        if (docId != null ? !docId.equals(risParams.docId) : risParams.docId != null) return false;
        // Enum constants are singletons, so an identity comparison suffices and also covers null.
        if (autoauthTicketType != risParams.autoauthTicketType) return false;
        return uriFilterRe != null ? uriFilterRe.equals(risParams.uriFilterRe) : risParams.uriFilterRe == null;

    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with the multiplier 31, so equal objects get
        // equal hashes; null fields count as 0.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (risCode != null ? risCode.hashCode() : 0);
        result = 31 * result + (orgCode != null ? orgCode.hashCode() : 0);
        result = 31 * result + (orgRole != null ? orgRole.hashCode() : 0);
        result = 31 * result + (docType != null ? docType.hashCode() : 0);
        result = 31 * result + (docId != null ? docId.hashCode() : 0);
        result = 31 * result + (autoauthTicketType != null ? autoauthTicketType.hashCode() : 0);
        result = 31 * result + (uriFilterRe != null ? uriFilterRe.hashCode() : 0);
        return result;
    }
}
