/*
 * Holds a Hazelcast address and map name fixed at construction and returns them through the
 * HazelcastConfiguration getters, with equality, hashing and text output all derived from those
 * two values.
 */
package ru.fenratix.biauth.configuration.auth.eis.hazelcast;

/**
 * Immutable value holder. equals and hashCode compare both fields, and null equals null.
 */
public final class HazelcastConfigurationProvider implements HazelcastConfiguration {
    private final String hazelcastAddress;
    private final String hazelcastMapName;

    /**
     * Neither argument is checked, so either may be null; equals, hashCode and toString each
     * handle a null field without throwing.
     */
    public HazelcastConfigurationProvider(final String hazelcastAddress, final String hazelcastMapName) {
        this.hazelcastAddress = hazelcastAddress;
        this.hazelcastMapName = hazelcastMapName;
    }

    @Override
    public String getHazelcastAddress() {
        return hazelcastAddress;
    }

    @Override
    public String getHazelcastMapName() {
        return hazelcastMapName;
    }

    public boolean equals(final Object o) {
        // Returning early on the same instance skips the field comparisons.
        if (o == this) return true;
        // The class is final, so instanceof cannot admit a subclass and break symmetry.
        if (!(o instanceof HazelcastConfigurationProvider)) return false;
        final HazelcastConfigurationProvider other = (HazelcastConfigurationProvider) o;
        final Object thisAddress = this.getHazelcastAddress();
        final Object otherAddress = other.getHazelcastAddress();
        // One null against a value never matches, e.g. a null address against "localhost" makes
        // equals return false.
        if (thisAddress == null ? otherAddress != null : !thisAddress.equals(otherAddress))
        return false;
        final Object thisMapName = this.getHazelcastMapName();
        final Object otherMapName = other.getHazelcastMapName();
        if (thisMapName == null ? otherMapName != null : !thisMapName.equals(otherMapName))
        return false;
        return true;
    }

    public int hashCode() {
        // Uses prime 59, with 43 standing in for a null field. With both fields null:
        // (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object address = this.getHazelcastAddress();
        // The address is multiplied by the prime once more than the map name, so swapping the two
        // values generally changes the hash.
        result = result * PRIME + (address == null ? 43 : address.hashCode());
        final Object mapName = this.getHazelcastMapName();
        result = result * PRIME + (mapName == null ? 43 : mapName.hashCode());
        return result;
    }

    public String toString() {
        // A null field prints as the text null, e.g. "hazelcastAddress=null".
        return "HazelcastConfigurationProvider(hazelcastAddress=" + this.getHazelcastAddress() + ", hazelcastMapName=" + this.getHazelcastMapName() + ")";
    }
}
