// Stand-in for Play Install Referrer's InstallReferrerStateListener (obfuscated name h.a.a.a.c).
package h.a.a.a;

public interface c {
    void a(int responseCode); // onInstallReferrerSetupFinished
}
