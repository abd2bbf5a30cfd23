package mobi.calrono.app.landing;

import org.junit.Test;

/** Home's account bar shows the organisation's logo (org_logo, kept in the user details at sign-in and by each app sync). */
public class OrgLogoTest extends HomeTestBase {

    @Test
    public void theAccountBarShowsTheOrganisationsLogo() throws Exception {
        server.store().find("accounts", "_id", "acc-northwind").put("org_logo", server.url() + "files/northwind-logo.png");
        String accountId = signIn("user-ben-nw");
        openHome(accountId);
        waitFor("the logo asked for at its address", () -> server.logLines().stream().anyMatch(line -> line.contains("/files/northwind-logo.png")));
    }
}
