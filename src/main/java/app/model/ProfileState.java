/*
 * Mutable record of a profile's status enum with its integer id and version, all public and set at
 * construction.
 */
package app.model;

import org.britevel.services.android.impl.core.enums.ProfilesStateEnum;

public final class ProfileState {
    public ProfilesStateEnum status;
    public int profileId;
    public int profileVersion;
    public ProfileState(ProfilesStateEnum status, int profileId, int profileVersion) {
        this.status = status;
        this.profileId = profileId;
        this.profileVersion = profileVersion;
    }
}
