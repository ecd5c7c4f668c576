package ru.fenratix.biauth.configuration.auth.eis.hazelcast;

/**
 * Immutable value holder. equals and hashCode compare both fields, and null equals null.
 */
public final class HazelcastConfigurationProvider implements HazelcastConfiguration {
    private final String hazelcastAddress;
    private final String hazelcastMapName;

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
        if (o == this) return true;
        // The class is final, so instanceof cannot admit a subclass and break symmetry.
        if (!(o instanceof HazelcastConfigurationProvider)) return false;
        final HazelcastConfigurationProvider other = (HazelcastConfigurationProvider) o;
        final Object this$hazelcastAddress = this.getHazelcastAddress();
        final Object other$hazelcastAddress = other.getHazelcastAddress();
        if (this$hazelcastAddress == null ? other$hazelcastAddress != null : !this$hazelcastAddress.equals(other$hazelcastAddress))
        return false;
        final Object this$hazelcastMapName = this.getHazelcastMapName();
        final Object other$hazelcastMapName = other.getHazelcastMapName();
        if (this$hazelcastMapName == null ? other$hazelcastMapName != null : !this$hazelcastMapName.equals(other$hazelcastMapName))
        return false;
        return true;
    }

    public int hashCode() {
        // Uses prime 59, with 43 standing in for a null field. With both fields null:
        // (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $hazelcastAddress = this.getHazelcastAddress();
        result = result * PRIME + ($hazelcastAddress == null ? 43 : $hazelcastAddress.hashCode());
        final Object $hazelcastMapName = this.getHazelcastMapName();
        result = result * PRIME + ($hazelcastMapName == null ? 43 : $hazelcastMapName.hashCode());
        return result;
    }

    public String toString() {
        return "HazelcastConfigurationProvider(hazelcastAddress=" + this.getHazelcastAddress() + ", hazelcastMapName=" + this.getHazelcastMapName() + ")";
    }
}
