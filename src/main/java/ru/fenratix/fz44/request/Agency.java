/*
 * Holds one organization's identity codes, names, addresses, region codes, time zone and
 * registration flags as a serializable bean, mostly through plain get and set pairs. Beyond stored
 * values it offers two derived answers: getFullNameWithSubdivision joins the subdivision's full
 * name to its own, and isTofk reports whether a self TOFK code is set. Authorities have no setter
 * and are only added to through the add methods or the returned live set, while mainAgency and
 * subdivision link to other Agency objects.
 */
package ru.fenratix.fz44.request;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Организации.
 */
public class Agency implements Serializable {

	/**
	 * Fixed serialization version, so changing it makes previously serialized Agency instances
	 * unreadable by Java deserialization.
	 */
	private static final long serialVersionUID = 3611458687054817262L;

	/**
     * ID организации.
     */
    private Long id;

	/**
	 * Код.
	 */
	private String code;

	/**
	 * Код справочника организаций.
	 */
	private String svrCode;

	/**
	 * Полное наименование организации.
	 */
	private String fullName;

	/**
	 * Краткое наименование организации.
	 */
	private String shortName;

	/**
	 * ИНН
	 */
	private String inn;

	/**
	 * КПП
	 */
	private String kpp;

	/**
	 * ОГРН
	 */
	private String ogrn;

	/**
	 * ОКОГУ.
	 */
	private String okogu;

	/**
	 * Код ТОФК.
	 */
	private String selfTofkCode;

	/**
	 * Фактический адрес.
	 */
	private String address;

	/**
	 * Почтовый адрес.
	 */
	private String postalAddress;

	/**
	 * Код фактического региона.
	 */
	private String regionKladrCode;

	/**
	 * Код фактического района.
	 */
	private String areaKladrCode;

	/**
	 * Код фактического города.
	 */
	private String cityKladrCode;

	/**
	 * Сокращение временной зоны.
	 */
	private String timeZoneAbbreviation;

	/**
	 * Наименование временной зоны.
	 */
	private String timeZoneName;

	/**
	 * Привилегии организации.
	 */
	private final Set<String> authorities = new HashSet<>();

	/**
	 * Головная организация.
	 */
	private Agency mainAgency;

	/**
	 * Вид отношения организации.
	 */
	private Long subordinationTypeId;
	
	/**
	 * Подразделение.
	 */
	private Agency subdivision;

	/**
	 * Признак зарегистрированной организации.
	 */
	private boolean registered;
	
	/**
	 * Регистрация в СВР.
	 */
	private boolean svrRegistration;
	
	/**
	 * Регистрация в ЕСИА.
	 */
	private boolean esiaRegistration;
	
	/**
	 * Признак иностранной организации.
	 */
	private boolean foreignArea;
	
	/**
	 * Boxed Boolean rather than boolean, so it can stay null, which is distinct from false; the
	 * getter hands back null as is.
	 */
	private Boolean allowUserAccessToInternalDocApproval;

	public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSvrCode() {
		return svrCode;
	}

	public void setSvrCode(String svrCode) {
		this.svrCode = svrCode;
	}

	/**
	 * Uses only one level of subdivision, since it calls the subdivision's getFullName and not its
	 * getFullNameWithSubdivision. For example, full name "A" with a subdivision named "B" gives "A
	 * B", and with no subdivision just "A".
	 */
	public String getFullNameWithSubdivision() {
	    return (getSubdivision() == null) ? getFullName() : getFullName() + " " + getSubdivision().getFullName();
	}
	
	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getInn() {
		return inn;
	}

	public void setInn(String inn) {
		this.inn = inn;
	}

	public String getKpp() {
		return kpp;
	}

	public void setKpp(String kpp) {
		this.kpp = kpp;
	}

	public String getOgrn() {
		return ogrn;
	}

	public void setOgrn(String ogrn) {
		this.ogrn = ogrn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalAddress() {
		return postalAddress;
	}

	public void setPostalAddress(String postalAddress) {
		this.postalAddress = postalAddress;
	}

	public String getRegionKladrCode() {
		return regionKladrCode;
	}

	public void setRegionKladrCode(String regionKladrCode) {
		this.regionKladrCode = regionKladrCode;
	}

	public void setTimeZoneAbbreviation(String abbreviation) {
		this.timeZoneAbbreviation = abbreviation;
	}

	public String getTimeZoneAbbreviation() {
		return timeZoneAbbreviation;
	}

	public String getTimeZoneName() {
		return timeZoneName;
	}

	public void setTimeZoneName(String timeZoneName) {
		this.timeZoneName = timeZoneName;
	}

    /**
     * Returns the field itself, not a copy, so anything added or removed through it changes this
     * agency's authorities.
     */
    public Set<String> getAuthorities() {
        return authorities;
    }

	/**
	 * Backed by a HashSet, so adding an authority that is already present leaves the set
	 * unchanged.
	 */
	public void addAuthority(String authority) {
		authorities.add(authority);
	}

	/**
	 * Merges into the existing set without clearing it first; earlier authorities stay, and
	 * duplicates collapse.
	 */
	public void addAuthorities(Collection<String> authorities) {
		this.authorities.addAll(authorities);
	}

	/**
	 * A separate link from subdivision; getFullNameWithSubdivision does not use this one.
	 */
	public Agency getMainAgency() {
		return mainAgency;
	}

	public void setMainAgency(Agency mainAgency) {
		this.mainAgency = mainAgency;
	}

	public Long getSubordinationTypeId() {
		return subordinationTypeId;
	}

	public void setSubordinationTypeId(Long subordinationTypeId) {
		this.subordinationTypeId = subordinationTypeId;
	}

	public String getOkogu() {
		return okogu;
	}

	public void setOkogu(String okogu) {
		this.okogu = okogu;
	}

	/** Является ли организация ТОФК? */
	public boolean isTofk() {
		// Derived from selfTofkCode alone: any non-null code makes this true, and setting it back
		// to null makes it false.
		return selfTofkCode != null;
	}

	public String getSelfTofkCode() {
		return selfTofkCode;
	}

	public void setSelfTofkCode(String selfTofkCode) {
		this.selfTofkCode = selfTofkCode;
	}

    public String getAreaKladrCode() {
        return areaKladrCode;
    }

    public void setAreaKladrCode(String areaKladrCode) {
        this.areaKladrCode = areaKladrCode;
    }

    public String getCityKladrCode() {
        return cityKladrCode;
    }

    public void setCityKladrCode(String cityKladrCode) {
        this.cityKladrCode = cityKladrCode;
    }
	
	/**
	 * The subdivision agency whose full name getFullNameWithSubdivision appends; null means only
	 * this agency's name is used.
	 */
	public Agency getSubdivision() {
        return subdivision;
    }
    
    public void setSubdivision(Agency subdivision) {
        this.subdivision = subdivision;
    }
    
    /**
     * Like the other primitive flags, false until set.
     */
    public boolean isRegistered() {
        return registered;
    }
    
    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
    
    public boolean isSvrRegistration() {
		return svrRegistration;
	}

	public void setSvrRegistration(boolean svrRegistration) {
		this.svrRegistration = svrRegistration;
	}

	public boolean isEsiaRegistration() {
		return esiaRegistration;
	}

	public void setEsiaRegistration(boolean esiaRegistration) {
		this.esiaRegistration = esiaRegistration;
	}

	public boolean isForeignArea() {
		return foreignArea;
	}

	public void setForeignArea(boolean foreignArea) {
		this.foreignArea = foreignArea;
	}

	public Boolean getAllowUserAccessToInternalDocApproval() {
		return allowUserAccessToInternalDocApproval;
	}

	public void setAllowUserAccessToInternalDocApproval(Boolean allowUserAccessToInternalDocApproval) {
		this.allowUserAccessToInternalDocApproval = allowUserAccessToInternalDocApproval;
	}
	
}
