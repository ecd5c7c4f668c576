/*
 * Holds a signed-in user's identity, certificate data, authority names and organization role
 * codes, and answers permission questions from them. Authority checks come in two kinds: one reads
 * the raw authorities set, the other reads a cached effective set built from it. The effective set
 * drops ADMIN, CHIEF and ADMIN_AUTHORIZED_PERSON when a specialized-organization user works for
 * another organization. Role checks compare a code either with the user's own role or with the
 * chosen role, and the chosen role and agency fall back to the own ones unless the user may choose
 * an organization. Only addAuthority, addAuthorities and setLinkedAgency clear the cache, so
 * setRole must run before the effective set is first read for the role to take effect.
 */
package ru.fenratix.fz44.request;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Модель пользователя.
 */
public class User implements Serializable {

	private static final long serialVersionUID = -2802475413606727981L;
	/**
	 * Authority names below are matched against the authority sets ignoring case by the two check
	 * methods, so a stored "chief" satisfies the CHIEF checks.
	 */
	private static final String CHIEF = "CHIEF";
	private static final String ADMIN = "ADMIN";
	private static final String ADDITIONAL_ADMIN = "ADDITIONAL_ADMIN";
	private static final String AUTHORIZED_SPECIALIST = "AUTHORIZED_SPECIALIST";
	private static final String CONTRACT_SPECIALIST = "CONTRACT_SPECIALIST";
	private static final String CONTRACT_COPY_SPECIALIST = "CONTRACT_COPY_SPECIALIST";
	private static final String PREPARE_CONTRACT_SPECIALIST = "PREPARE_CONTRACT_SPECIALIST";
	private static final String COORDINATING_SPECIALIST = "COORDINATING_SPECIALIST";
	private static final String PUBLISH_SPECIALIST = "PUBLISH_SPECIALIST";
	private static final String SIGNING_SPECIALIST = "SIGNING_SPECIALIST";
	private static final String AUTHORIZED_PERSON = "AUTHORIZED_PERSON";
	private static final String ADMIN_AUTHORIZED_PERSON = "ADMIN_AUTHORIZED_PERSON";
	private static final String CHIEF_ACCOUNTANT = "CHIEF_ACCOUNTANT";
	private static final String TREASURY_PAY_PERSON = "TREASURY_PAY_PERSON";

	public static final String SERVICE_USER = "system";
	public static final String SERVICE_USER_NAME = "Системный пользователь";

	private Long id;
	private String login;
	private UserName userName;
	private String position;
	
	/**
	 * Raw authorities as granted to the user; the methods here only add to this set and never
	 * remove from it.
	 */
	private final Set<String> authorities = new HashSet<>();

    /**
     * Cache derived from authorities by getEffectiveAuthorities; an empty set stands for "not
     * built yet".
     */
    private final Set<String> effectiveAuthorities = Collections.synchronizedSet(new HashSet<>());  

	private String role;
	/**
	 * May stay null; checkAdditionalOrganizationRoles then reports no additional role.
	 */
	private Set<String> additionalOrganizationRoles;
	/**
	 * Written only through setLinkedAgency, and read only while isAbleToChooseOrganization holds;
	 * otherwise the own role and agency are used.
	 */
	private String chosenRole;
	private Agency agency;
	private Agency chosenAgency;
	
	private boolean registrationRequestPending;
	private boolean registrationRequestRejected;
	
	private boolean registered;
	private boolean svrRegistration;
	private boolean esiaRegistration;
	private X509Certificate certificate;
	private String certificateSerialNumber;
	private String certificateThumbprint;

	private Privileges privileges;
	/**
	 * Starts as an empty map; the setter may replace it with any map, including null.
	 */
	private Map<String, Privileges> opzPrivileges = new HashMap<>();

	private boolean canTechnicalSupport;
	private boolean canTechnicalSupportPlugin;
	private boolean hasAccessToRiskMonitoring;
	private boolean underControl99p5;

	private Long uuid;
	
	//автоматическая аудентификация
	private String autoAuthExternalSystemCode;
	private String autoAuthRequestUuid;

	private boolean additionalConditions4ViewHiddenInfo;
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public UserName getUserName() {
		return userName;
	}

	public void setUserName(UserName userName) {
		this.userName = userName;
	}
	
	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	
	/*
	Полномочия пользователя с учетом выбранной организации: у пользователя специализированной организации,
	выбравшего другую организацию, убираются полномочия ADMIN, CHIEF и ADMIN_AUTHORIZED_PERSON.
	*/
    public Set<String> getEffectiveAuthorities() {  
        // Effective authorities are built lazily from authorities and cached. An empty set means
        // "not built yet", so every method that changes authorities or the chosen organization
        // clears it to force a rebuild. The set is a synchronized one, so clearing, building and
        // copying it all hold its lock, and no caller sees it half built or cleared mid-read.
        synchronized (effectiveAuthorities) { 
            // If authorities is empty the cache stays empty and an empty copy is returned. If
            // stripping removes every entry, for example authorities {ADMIN}, the set stays empty
            // and is rebuilt on each call.
            if (effectiveAuthorities.isEmpty() && !authorities.isEmpty()) { 
            	effectiveAuthorities.addAll(authorities);
            	// Example: role "SO", authorities {ADMIN, AUTHORIZED_SPECIALIST}, chosen role "CU"
            	// gives effective {AUTHORIZED_SPECIALIST}. With chosen role "SO", or a null chosen
            	// role compared false, the first case keeps ADMIN and the second strips it.
            	boolean needRemoveAdminAndChief = isSpecializedOrganization() && !isChosenSpecializedOrganization();
            	if (needRemoveAdminAndChief) {
            		// Entries are removed through the iterator because removing from the set while
            		// looping over it would throw ConcurrentModificationException.
            		Iterator<String> itEffectiveAuthorities = effectiveAuthorities.iterator();
            		while (itEffectiveAuthorities.hasNext()) {
            			String authority = itEffectiveAuthorities.next();
            			if (authority.equals(ADMIN) || authority.equals(CHIEF) || authority.equals(ADMIN_AUTHORIZED_PERSON))
            				itEffectiveAuthorities.remove();
            		}
            	}                	
            } 
            // A copy is returned, so a later clear or rebuild does not change it under a caller.
            return new HashSet<>(effectiveAuthorities);
        } 
    } 

    public void addAuthority(String authority) {
		authorities.add(authority);
		// Clearing makes the next effective-authority read rebuild from the updated raw set.
		effectiveAuthorities.clear();
	}

	public void addAuthorities(Collection<String> authorities) {
		// The parameter shadows the field, hence the explicit this.
		this.authorities.addAll(authorities);
		effectiveAuthorities.clear();
	}
	
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	
	public Privileges getPrivilege() {
		return privileges;
	}

	public void setPrivilege(Privileges privileges) {
		this.privileges = privileges;
	}

	public String getChosenRole() {
		// For a user who cannot choose an organization this returns the own role, so every
		// "chosen" role check also matches the own role. For example, role "TKO" makes
		// isChosenRegionalOperatorTKO true.
		return isAbleToChooseOrganization() ? chosenRole : role;
	}

	public Agency getAgency() {
		return agency;
	}

	public void setAgency(Agency agency) {
		this.agency = agency;
	}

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
	
	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public String getCertificateSerialNumber() {
		return certificateSerialNumber;
	}

	public void setCertificateSerialNumber(String certificateSerialNumber) {
		this.certificateSerialNumber = certificateSerialNumber;
	}

	public String getCertificateThumbprint() {
		return certificateThumbprint;
	}

	public void setCertificateThumbprint(String certificateThumbprint) {
		this.certificateThumbprint = certificateThumbprint;
	}

	public Agency getChosenAgency() {
		// Same fallback as getChosenRole: chosenAgency counts only for users able to choose an
		// organization.
		return isAbleToChooseOrganization() ? chosenAgency : agency;
	}
	
	/**
	 * Sets the organization the user works for and its role together; clearing the cache matters
	 * because the chosen role decides whether admin and chief authorities are stripped.
	 */
	public void setLinkedAgency(Agency agency, String role) {
		this.chosenRole = role;
		this.chosenAgency = agency;
		this.effectiveAuthorities.clear();
	}
	
	public void setAdditionalOrganizationRoles(Set<String> additionalOrganizationRoles) {
		this.additionalOrganizationRoles = additionalOrganizationRoles;
	}

	public static class UserName implements Serializable {
		
		private static final long serialVersionUID = -3921279592191013894L;
		private String firstName;
		private String lastName;
		private String middleName;
		
		public String getFirstName() {
			return firstName;
		}
		
		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}
		
		public String getLastName() {
			return lastName;
		}
		
		public void setLastName(String lastName) {
			this.lastName = lastName;
		}
		
		public String getMiddleName() {
			return middleName;
		}
		
		public void setMiddleName(String middleName) {
			this.middleName = middleName;
		}
		
		@Override
		public String toString() {
			// Only the ends are trimmed, so lastName "L", firstName null and middleName "M" yield
			// "L  M" with two inner spaces.
			return (lastName + " " + (firstName == null ? "" : firstName) + " " + (middleName == null ? "" : middleName)).trim();
		}
	}
	
	public boolean isOrganizationRegistered() {
		// A null agency yields false instead of failing.
		return getAgency() != null && getAgency().isRegistered();
	}
	
	public boolean isRightful() {
		// Both the user and the user's own agency must be registered, not the chosen agency.
		return isRegistered() && isOrganizationRegistered();
	}

	/**
	 * Certificate login is inferred only from a certificate being stored.
	 */
	public boolean isLoggedByCertificate() {
		return getCertificate() != null;
	}
	
	public boolean isChief() {
		return checkEffectiveAuthorities(CHIEF);
	}

	@Deprecated
	public boolean isAdministrator() {
		// Uses effective authorities, so a specialized-organization user working for another
		// organization loses plain ADMIN here while isUserAdministrator still sees it. CHIEF
		// counts only with ESIA registration and ADMIN_AUTHORIZED_PERSON only with SVR
		// registration.
		return checkEffectiveAuthorities(ADMIN) || checkEffectiveAuthorities(ADDITIONAL_ADMIN) || (esiaRegistration && checkEffectiveAuthorities(CHIEF)) || (svrRegistration && checkEffectiveAuthorities(ADMIN_AUTHORIZED_PERSON));
	}

	public boolean isAuthPerson() {
		return checkEffectiveAuthorities(AUTHORIZED_PERSON);
	}

	public boolean isAdminAuthPerson() {
		return checkEffectiveAuthorities(ADMIN_AUTHORIZED_PERSON);
	}

	@Deprecated
	public boolean isAdditionalAdministrator() {
		// ADMIN_AUTHORIZED_PERSON counts as an additional administrator only with ESIA
		// registration, while isAdministrator accepts it only with SVR registration.
		return checkEffectiveAuthorities(ADDITIONAL_ADMIN) || (esiaRegistration && checkEffectiveAuthorities(ADMIN_AUTHORIZED_PERSON));
	}

	@Deprecated
	public boolean isSpecialist() {
		// AUTHORIZED_PERSON counts as a specialist here without any registration condition.
		return checkEffectiveAuthorities(AUTHORIZED_SPECIALIST) || checkEffectiveAuthorities(PUBLISH_SPECIALIST) || checkEffectiveAuthorities(AUTHORIZED_PERSON);
	}
	
	public boolean isAuthorizedSpecialist() {
		// Combines an effective specialist authority with certificate login; a specialist logged
		// in without a certificate gets false.
		return isSpecialist() && isLoggedByCertificate();
	}
	
	public boolean isContractSpecialist() {
		// SIGNING_SPECIALIST grants this and the copy and prepare checks as well;
		// AUTHORIZED_PERSON grants them only with SVR registration.
		return checkEffectiveAuthorities(CONTRACT_SPECIALIST) || checkEffectiveAuthorities(SIGNING_SPECIALIST) || (svrRegistration && checkEffectiveAuthorities(AUTHORIZED_PERSON));
	}
	
	public boolean isContractCopySpecialist() {
		return checkEffectiveAuthorities(CONTRACT_COPY_SPECIALIST) || checkEffectiveAuthorities(SIGNING_SPECIALIST) || (svrRegistration && checkEffectiveAuthorities(AUTHORIZED_PERSON));
	}
	
	public boolean isPrepareContractSpecialist() {
		return checkEffectiveAuthorities(PREPARE_CONTRACT_SPECIALIST) || checkEffectiveAuthorities(SIGNING_SPECIALIST) || (svrRegistration && checkEffectiveAuthorities(AUTHORIZED_PERSON));
	}
	
	public boolean isCoordinatingSpecialist() {
		// Only the exact authority counts; no registration-based alternative applies here.
		return checkEffectiveAuthorities(COORDINATING_SPECIALIST);
	}
	
	@Deprecated
	public boolean isPublishSpecialist() {
		// AUTHORIZED_PERSON counts as a publish specialist only with SVR registration.
		return checkEffectiveAuthorities(PUBLISH_SPECIALIST) || (svrRegistration && checkEffectiveAuthorities(AUTHORIZED_PERSON));
	}
	
	@Deprecated
	public boolean isSigningSpecialist() {
		return checkEffectiveAuthorities(SIGNING_SPECIALIST) || (svrRegistration && checkEffectiveAuthorities(AUTHORIZED_PERSON));
	}
	
	/**
	 * Each call goes through getEffectiveAuthorities, which may rebuild the cache and always
	 * copies it, so compound checks such as isAdministrator copy the set up to four times.
	 */
	private boolean checkEffectiveAuthorities(String authName) {
		for (String item:getEffectiveAuthorities())
			if (item.equalsIgnoreCase(authName)) 
				return true;
		return false;
	}
	
	/**
	 * Checks on the raw authorities below ignore the chosen organization, so they still see ADMIN
	 * and CHIEF that the effective set strips.
	 */
	public boolean isUserChief() {
		return checkUserAuthorities(CHIEF);
	}
	
	public boolean isUserAdministrator() {
		return checkUserAuthorities(ADMIN) || checkUserAuthorities(ADDITIONAL_ADMIN) || checkUserAuthorities(ADMIN_AUTHORIZED_PERSON);
	}

	@Deprecated
	public boolean isUserSpecialist() {
		return checkUserAuthorities(AUTHORIZED_SPECIALIST) || checkUserAuthorities(PUBLISH_SPECIALIST) || checkUserAuthorities(AUTHORIZED_PERSON);
	}
	
	public boolean isChiefAccountant() {
		return checkUserAuthorities(CHIEF_ACCOUNTANT);
	}
	
	public boolean isTreasuryPayPerson() {
		return checkUserAuthorities(TREASURY_PAY_PERSON);
	}
	
	/**
	 * Reads the raw set directly, without the lock that guards the effective set.
	 */
	private boolean checkUserAuthorities(String authName) {
		for (String item:authorities)
			if (item.equalsIgnoreCase(authName)) 
				return true;
		return false;
	}
	
	private boolean checkUserAgencyRole(String roleName) {
		// The constant is the receiver, so a null role gives false instead of a
		// NullPointerException.
		return roleName.equalsIgnoreCase(getRole());
	}
	
	private boolean checkAdditionalOrganizationRoles(String roleName) {
		// A null roles set is treated like an empty one.
		if (additionalOrganizationRoles != null) {
			for (String role: additionalOrganizationRoles) {
				if (roleName.equalsIgnoreCase(role))
					return true;
			}
		}
		return false;
	}
	
	private boolean checkUserChosenAgencyRole(String roleName) {
		// Same null handling as checkUserAgencyRole, applied to the role getChosenRole resolves.
		return roleName.equalsIgnoreCase(getChosenRole());
	}
	
	public boolean isOneOfCustomers() {
		// Matches seven own-role customer codes; a chosen organization's role is not consulted.
		return checkUserAgencyRole("CU") || checkUserAgencyRole("CC") || checkUserAgencyRole("CS") || checkUserAgencyRole("RO") || checkUserAgencyRole("CN") || checkUserAgencyRole("AU") || checkUserAgencyRole("SR");
	}
	
	public boolean isCustomer() {
		return checkUserAgencyRole("CU");
	}
	
	public boolean isChosenCustomer() {
		return checkUserChosenAgencyRole("CU");
	}

	/**
	 * Reads the own role; isSuccessorRightsAndDutyOrg checks the same code on the chosen role.
	 */
	public boolean isSuccessorRightsAndObligations() {//правопреемник
		return checkUserAgencyRole("SR");
	}
	
	public boolean isAuthorizedAgency() {
		return checkUserAgencyRole("RA");
	}
	
	public boolean isChosenAuthorizedAgency() {
		return checkUserChosenAgencyRole("RA");
	}
	
	public boolean isAuthorizedInstitution() {
		return checkUserAgencyRole("AI");
	}
	
	public boolean isChosenAuthorizedInstitution() {
		return checkUserChosenAgencyRole("AI");
	}
	
	public boolean isSpecializedOrganization() {
		return checkUserAgencyRole("SO");
	}
	
	public boolean isChosenSpecializedOrganization() {
		return checkUserChosenAgencyRole("SO");
	}
	
	public boolean isSupervisor() {
		return checkUserAgencyRole("CO");
	}
	
	public boolean isChosenSupervisor() {
		return checkUserChosenAgencyRole("CO");
	}
	
	public boolean isSiteOperator() {
		return checkUserAgencyRole("SP");
	}
	
	public boolean isFinancialAgency() {
		return checkUserAgencyRole("FO");
	}
	
	public boolean isChosenFinancialAgency() {
		return checkUserChosenAgencyRole("FO");
	}
	
	public boolean isElectronicPlatformOperator() {
		return checkUserAgencyRole("EO");
	}

	public boolean isAuditAgency() {
		return checkUserAgencyRole("AA");
	}
	
	public boolean isRegulationAgency() {
		return checkUserAgencyRole("CA");
	}
	
	public boolean isNormalizationAgency() {
		return checkUserAgencyRole("NA");
	}
	
	public boolean isApproveReqAgency() {
		return checkUserAgencyRole("DA");
	}
	
	public boolean isBank() {
		return checkUserAgencyRole("BA");
	}
	
	public boolean isContractConditionsDeveloper() {
		return checkUserAgencyRole("TA");
	}
	
	public boolean isCustomer6p15() {
		return checkUserAgencyRole("OA");
	}
	
	public boolean isChosenCustomer6p15() {
		return checkUserChosenAgencyRole("OA");
	}
	
	public boolean isInformationConformityControlAgency() {
		return checkUserAgencyRole("CIA");
	}
	
	public boolean isChosenInformationConformityControlAgency() {
		return checkUserChosenAgencyRole("CIA");
	}
	
	public boolean isInternalControlAgency() {
		return checkUserAgencyRole("ICB");
	}
	
	public boolean isOperatorInformationSystem() {
		return checkUserAgencyRole("IS");
	}
	
	
	public boolean isCustomerPart5Article15() {
		return checkUserAgencyRole("CS");
	}
	
	public boolean isChosenCustomerPart5Article15() {
		return checkUserChosenAgencyRole("CS");
	}
	
	public boolean isCustomerFz44Because223Fz() {
		return checkUserAgencyRole("CC");
	}
	
	public boolean isChosenCustomerFz44Because223Fz() {
		return checkUserChosenAgencyRole("CC");
	}
	
	public boolean isCustomer4CarryingAudits() {
		return checkUserAgencyRole("AU");
	}
	
	public boolean isChosenCustomer4CarryingAudits() {
		return checkUserChosenAgencyRole("AU");
	}
	
	public boolean isRepresentativeTypicalContracts() {
		return checkUserAgencyRole("BT");
	}
	
	public boolean isPurchaseMonitoring() {
		return checkUserAgencyRole("MP");
	}
	
	public boolean isSupplierAgency() {
		return checkUserAgencyRole("NP");
	}
	
	public boolean isChosenSupplierAgency() {
		return checkUserChosenAgencyRole("NP");
	}
	
	public boolean isContractorsRegistryAgency() {
		return checkUserAgencyRole("RPO");
	}
	
	public boolean isChosenContractorsRegistryAgency() {
		return checkUserChosenAgencyRole("RPO");
	}
	
	public boolean isTechnicalCustomer() {
		return checkUserAgencyRole("TC");
	}
	
	public boolean isChosenTechnicalCustomer() {
		return checkUserChosenAgencyRole("TC");
	}
	
	public boolean isRegionalOperator() {
		return checkUserAgencyRole("RO");
	}
	
	public boolean isChosenRegionalOperator() {
		return checkUserChosenAgencyRole("RO");
	}
	
	public boolean isAccord615Agency() {
		return checkUserAgencyRole("RD");
	}
	
	public boolean isChosenAccord615Agency() {
		return checkUserChosenAgencyRole("RD");
	}
	
	public boolean isSingleSupplierAgency() {
		return checkUserAgencyRole("REP");
	}
	
	public boolean isChosenSingleSupplierAgency() {
		return checkUserChosenAgencyRole("REP");
	}
	
	public boolean isKtruAgency() {
		return checkUserAgencyRole("TRU");
	}
	
	public boolean isChosenKtruAgency() {
		return checkUserChosenAgencyRole("TRU");
	}
	
	public boolean isKtruOperator() {
		return checkUserAgencyRole("OKT");
	}
	
	public boolean isChosenKtruOperator() {
		return checkUserChosenAgencyRole("OKT");
	}
	
	public boolean isManufacturerByInvestmentContract() {
		return checkUserAgencyRole("PIK");
	}
	
	public boolean isChosenManufacturerByInvestmentContract() {
		return checkUserChosenAgencyRole("PIK");
	}
	
	
	public boolean isExecutivePowerAsCustomer() {
		// Needs both the own "CU" role and the additional "OIV_CU" role.
		return isCustomer() && checkAdditionalOrganizationRoles("OIV_CU");
	}
	
	/**
	 * Специалист специализированной организации может выбрать организацию, от имени которой работает,
	 * сохраняя свои полномочия пользователя.
	 */
	public boolean isAbleToChooseOrganization() {
		// Built only from the own role and raw authorities. getEffectiveAuthorities calls this
		// through getChosenRole while building, and if it read effective authorities it would call
		// back into the build.
		return isSpecializedOrganization() && isUserSpecialist();
	}

	public boolean isRegionalOperatorTKO() {
		return checkUserAgencyRole("TKO");
	}
	
	public boolean isChosenRegionalOperatorTKO() {
		return checkUserChosenAgencyRole("TKO");
	}
	
	public boolean isCustomerPart41Article15() {
		return checkUserAgencyRole("CN");
	}
	
	public boolean isChosenCustomerPart41Article15() {
		return checkUserChosenAgencyRole("CN");
	}
	
	public boolean isSuccessorRightsAndDutyOrg() {
		// Unlike isSuccessorRightsAndObligations, this reads the chosen role.
		return checkUserChosenAgencyRole("SR");
	}
	
	public boolean isViewHiddenInfo() {
		return checkUserAgencyRole("VHI");
	}
	
	public boolean isChosenViewHiddenInfo() {
		return checkUserChosenAgencyRole("VHI");
	}
	
	public boolean hasEffectiveVHIRole() {
		// True through the chosen organization's "VHI" role or through the separately set flag
		// alone.
		return isChosenViewHiddenInfo() || isAdditionalConditions4ViewHiddenInfo();
	}
	
	public boolean isAdditionalConditions4ViewHiddenInfo() {
		return this.additionalConditions4ViewHiddenInfo;
	}

	public void setAdditionalConditions4ViewHiddenInfo(boolean additionalConditions4ViewHiddenInfo) {
		this.additionalConditions4ViewHiddenInfo = additionalConditions4ViewHiddenInfo;
	}
	
	public boolean isSimptomAndRiskOfViolation() {
		return checkUserAgencyRole("SV");
	}
	
	public boolean isChosenSimptomAndRiskOfViolation() {
		return checkUserChosenAgencyRole("SV");
	}
	
	public boolean isAnalitycalAgency() {
		return checkUserAgencyRole("MZ");
	}
	
	public boolean isChosenAnalitycalAgency() {
		return checkUserChosenAgencyRole("MZ");
	}
	
	public boolean isPriz() {
		// Mixes own-role and chosen-role checks. A specialized-organization specialist with chosen
		// role "CU" passes through isChosenCustomer while isRpz stays false. Because chosen checks
		// fall back to the own role for users who cannot choose, a plain "TKO" user passes through
		// isChosenRegionalOperatorTKO.
		return isCustomer() || isChosenCustomer() || 
			isAuthorizedAgency() || isChosenAuthorizedAgency() || 
			isAuthorizedInstitution() || isChosenAuthorizedInstitution() || 
			isCustomer6p15() || isChosenCustomer6p15() || 
			isSiteOperator() || 
			isCustomerPart5Article15() || 
			isCustomerFz44Because223Fz() || 
			isCustomer4CarryingAudits() || isChosenCustomer4CarryingAudits() || 
			isContractorsRegistryAgency() || isChosenContractorsRegistryAgency() || 
			isTechnicalCustomer() || isChosenTechnicalCustomer() || 
			isRegionalOperator() || isChosenRegionalOperator() ||
			isChosenRegionalOperatorTKO() ||
			( isCustomerPart5Article15() || isChosenCustomerPart5Article15() ) || 
			( isCustomerPart41Article15() || isChosenCustomerPart41Article15() )
			|| isChosenViewHiddenInfo();
	}
	
	public boolean isRpz() {
		// Reads only the own role, so a chosen organization never makes this true.
		return isCustomer() || 
			isAuthorizedAgency() || 
			isAuthorizedInstitution() || 
			isCustomer6p15();
	}
	
	public String getTimeZoneAbbrev(){
		// Requires a resolved agency: if getChosenAgency returns null, this call throws
		// NullPointerException.
		return getChosenAgency().getTimeZoneAbbreviation();
	}

	public Map<String, Privileges> getOpzPrivileges() {
		// Returns the stored map itself, so callers' changes are seen by this user.
		return opzPrivileges;
	}

	public void setOpzPrivileges(Map<String, Privileges> opzPrivileges) {
		this.opzPrivileges = opzPrivileges;
	}
	
	public boolean isUserRegistrationRequestPending() {
		return registrationRequestPending;
	}
	
	public void setRegistrationRequestPending(boolean registrationRequestPending) {
		this.registrationRequestPending = registrationRequestPending;
	}
	
	public boolean isUserRegistrationRequestRejected() {
		return registrationRequestRejected;
	}
	
	public void setRegistrationRequestRejected(boolean registrationRequestRejected) {
		this.registrationRequestRejected = registrationRequestRejected;
	}
	
	public boolean isCanTechnicalSupport() {
		return canTechnicalSupport;
	}
	
	public void setCanTechnicalSupport(boolean canTechnicalSupport) {
		this.canTechnicalSupport = canTechnicalSupport;
	}

	public boolean isUnderControl99p5() {
		return underControl99p5;
	}

	public void setUnderControl99p5(boolean underControl99p5) {
		this.underControl99p5 = underControl99p5;
	}

	public Long getUuid() {
		return uuid;
	}

	public void setUuid(Long uuid) {
		this.uuid = uuid;
	}

	public boolean isCanTechnicalSupportPlugin() {
		return canTechnicalSupportPlugin;
	}

	public void setCanTechnicalSupportPlugin(boolean canTechnicalSupportPlugin) {
		this.canTechnicalSupportPlugin = canTechnicalSupportPlugin;
	}

	public boolean isHasAccessToRiskMonitoring() {
		return hasAccessToRiskMonitoring;
	}

	public void setHasAccessToRiskMonitoring(boolean hasAccessToRiskMonitoring) {
		this.hasAccessToRiskMonitoring = hasAccessToRiskMonitoring;
	}

	public void setAutoAuthExternalSystemCode(String autoAuthExternalSystemCode) {
		this.autoAuthExternalSystemCode = autoAuthExternalSystemCode;
	}

	public void setAutoAuthRequestUuid(String autoAuthRequestUuid) {
		this.autoAuthRequestUuid = autoAuthRequestUuid;
	}

	public String getAutoAuthRequestUuid() {
		return autoAuthRequestUuid;
	}

	public String getAutoAuthExternalSystemCode() {
		return autoAuthExternalSystemCode;		
	}
	
	public boolean isUserAutomaticalyAuthentificated() {
		// Only the external system code decides this; the stored request UUID is not consulted.
		return getAutoAuthExternalSystemCode() != null;
	}	
}
