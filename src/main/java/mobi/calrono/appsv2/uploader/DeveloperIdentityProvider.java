/*
 * Cognito developer identity provider that returns an identity id and token supplied at
 * construction instead of fetching them. getIdentityId returns the stored id. refresh first clears
 * the provider's current token; it returns the stored token after update when both values are set,
 * and an empty string otherwise.
 */
package mobi.calrono.appsv2.uploader;

import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.regions.Regions;

public class DeveloperIdentityProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

    String identityId = "";
    String token = null;

    public DeveloperIdentityProvider(String accountId,
                                     String identityPoolId, Regions region,String identityId, String token) {
        super(accountId, identityPoolId, region);
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    // Pushes the stored identity and token to the provider when both are set.
    @Override
    public String refresh() {
        setToken(null);

        if (identityId != null && token != null) {
            update(identityId, token);
            return token;
        }

        return "";
    }
    @Override
    public String getProviderName() {
        return "";
    }
}
