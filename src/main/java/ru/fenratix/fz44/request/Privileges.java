/*
 * Answers yes or no permission checks from nine maps, one per area such as placing way, bank
 * guarantee, contract, rationing or request register. The placing-way and rationing maps are keyed
 * by a MultiKey pair built from a type and an action, while the others are keyed by a plain
 * string. Every check looks the key up and passes the result through isTrue, so a missing key or a
 * null value both mean no privilege. Instances come from create, which keeps the given maps as
 * passed rather than copying them, or from the protected constructor for subclasses.
 */
package ru.fenratix.fz44.request;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Привилегии пользователя.
 */
public class Privileges implements Serializable {

	private static final long serialVersionUID = 6913420965709253098L;

	/**
	 * Composite map key made of an ordered array of values, compared element by element.
	 */
	public static class MultiKey implements Serializable {
		private static final long serialVersionUID = 5825735179990958115L;

		/**
		 * The elements must not change after construction, because the hash is computed once and
		 * would then disagree with equals.
		 */
		private final Serializable[] keys;

		private final int keysHash;

		public MultiKey(Serializable... keys) {
			this.keys = keys;
			// Computed once here, so hashCode never walks the array again; Arrays.hashCode returns
			// 0 for a null array.
			keysHash = Arrays.hashCode(keys);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			// Uses getClass rather than instanceof, so a subclass instance is never equal to a
			// plain MultiKey.
			if (o == null || getClass() != o.getClass()) return false;

			MultiKey multiKey = (MultiKey) o;

			// Order matters: MultiKey("A", "B") is not equal to MultiKey("B", "A").
			return Arrays.equals(keys, multiKey.keys);
		}

		@Override
		public int hashCode() {
			return keysHash;
		}
	}

	/**
	 * Привилегии на способ определения поставщика.
	 */
	private Map<MultiKey, Boolean> placingWayPrivileges = new HashMap<MultiKey, Boolean>();

	/**
	 * привилегии на банковскую гарантию
	 */
	private Map<String, Boolean> bankGuaranteePrivileges = new HashMap<String, Boolean>();

	private Map<String, Boolean> contractPrivileges = new HashMap<String, Boolean>();

	private Map<String, Boolean> legalActPrivileges = new HashMap<String, Boolean>();

	private Map<String, Boolean> priceRequestPrivileges = new HashMap<String, Boolean>();

	private Map<MultiKey, Boolean> rationingPrivileges = new HashMap<MultiKey, Boolean>();
	
	private Map<String, Boolean> rpecPrivileges = new HashMap<String, Boolean>();

	private Map<String, Boolean> otherPrivileges = new HashMap<String, Boolean>();

    private Map<String, Boolean> requestRegisterPrivileges = new HashMap<>();

	/**
	 * Защищаем от создания экземпляра
	 */
	protected Privileges() {
	}

	private Privileges(Map<MultiKey, Boolean> placingWayPrivileges, Map<String, Boolean> bankGuaranteePrivileges, Map<String, Boolean> contractPrivileges,
					   Map<String, Boolean> legalActPrivileges, Map<String, Boolean> priceRequestPrivileges, Map<MultiKey, Boolean> rationingPrivileges,
					   Map<String, Boolean> rpecPrivileges, Map<String, Boolean> otherPrivileges, Map<String, Boolean> requestRegisterPrivileges) {
		super();
		this.placingWayPrivileges = placingWayPrivileges;
		this.bankGuaranteePrivileges = bankGuaranteePrivileges;
		this.contractPrivileges = contractPrivileges;
		this.legalActPrivileges = legalActPrivileges;
		this.priceRequestPrivileges = priceRequestPrivileges;
		this.rationingPrivileges = rationingPrivileges;
		this.rpecPrivileges = rpecPrivileges;
		this.otherPrivileges = otherPrivileges;
		this.requestRegisterPrivileges = requestRegisterPrivileges;
	}

	public static Privileges create(Map<MultiKey, Boolean> placingWayPrivileges, Map<String, Boolean> bankGuaranteePrivileges, Map<String, Boolean> contractPrivileges,
									Map<String, Boolean> legalActPrivileges, Map<String, Boolean> priceRequestPrivileges, Map<MultiKey, Boolean> rationingPrivileges,
									Map<String, Boolean> rpecPrivileges, Map<String, Boolean> otherPrivileges, final Map<String, Boolean> requestRegisterPrivileges) {
		return new Privileges(placingWayPrivileges, bankGuaranteePrivileges, contractPrivileges, legalActPrivileges, priceRequestPrivileges, rationingPrivileges, rpecPrivileges, otherPrivileges, requestRegisterPrivileges);
	}

	/**
	 * Есть ли привилегия выполнения определенного действия для указанного типа способа определения поставщика.
	 * 
	 * @param orderType
	 *            тип способа определения поставщика
	 * @param action
	 *            вид действия
	 * @return true если есть привилегия, false если нет.
	 */
	public boolean isAvailablePlacingWayPrivilege(String orderType, String action) {
		// Builds the key as (orderType, action); for example, if the map holds (("X", "Y"), true),
		// the call with "X", "Y" gives true, and any other pair gives false.
		return isTrue(placingWayPrivileges.get(createKey(orderType, action)));
	}

	private boolean isTrue(Boolean bl) {
		// A null lookup result gives false without unboxing; otherwise the Boolean is unboxed and
		// compared.
		return bl != null && bl == true;
	}

	public boolean isAvailableBankPrivilege(String privilege) {
		return isTrue(bankGuaranteePrivileges.get(privilege));
	}

	public boolean isAvailableContractPrivilege(String privilege) {
		return isTrue(contractPrivileges.get(privilege));
	}

	public boolean isAvailableLegalActPrivilege(String privilege) {
		return isTrue(legalActPrivileges.get(privilege));
	}

	public boolean isAvailablePriceRequestPrivilege(String privilege) {
		return isTrue(priceRequestPrivileges.get(privilege));
	}

	public boolean isAvailableRationingPrivilege(final String rationingType, final String rationingAction) {
		return isTrue(rationingPrivileges.get(createKey(rationingType, rationingAction)));
	}
	
	public boolean isAvailableRpecPrivilege(final String privilege){
		return isTrue(rpecPrivileges.get(privilege));
	}
	
	public boolean isAvailableOtherPrivilege(final String privilege){
		return isTrue(otherPrivileges.get(privilege));
	}

    /**
     * Same lookup rule as the other string-keyed checks, applied to the request register map.
     */
    public boolean isAviableRequestRegisterPrivileges(final String privilege) {
        return isTrue(requestRegisterPrivileges.get(privilege));
    }
	
	/**
	 * Type first and action second; the maps passed to create must use keys built in this same
	 * order or lookups miss.
	 */
	private MultiKey createKey(String type, String action) {
		return new MultiKey(type, action);
	}

	/**
	 * Возвращает true, если у пользователя нет привилегии ACCESS_TO_ALL_PURCHASES_PARENT_ORGANIZATION.
	 */
	public boolean isPurchaseSubdivisionAccess() {
		// Inverted check: true whenever that privilege is absent, null or false in the
		// other-privileges map.
		return !isAvailableOtherPrivilege("ACCESS_TO_ALL_PURCHASES_PARENT_ORGANIZATION");
	}

	/**
	 * Возвращает true, если у пользователя есть привилегия ACCESS_TO_PURCHASES_SPECIAL_ORGANIZATION.
	 */
	public boolean isPurchaseSubdivisionSOAccess() {
		return isAvailableOtherPrivilege("ACCESS_TO_PURCHASES_SPECIAL_ORGANIZATION");
	}
}
