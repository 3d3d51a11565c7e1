/*
 * Fills the interstitialLoader field of a PhoneOptionDialog. injectMembers fetches a
 * YaInterstitialLoader from the held provider and passes it to the static
 * injectInterstitialLoader, which assigns it directly to the instance. create only wraps the
 * constructor.
 */
package ru.syvotra.developer.abdulaev.tables.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.syvotra.developer.abdulaev.tables.ads.YaInterstitialLoader;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhoneOptionDialog_MembersInjector implements MembersInjector<PhoneOptionDialog> {
  private final Provider<YaInterstitialLoader> interstitialLoaderProvider;

  public PhoneOptionDialog_MembersInjector(
      Provider<YaInterstitialLoader> interstitialLoaderProvider) {
    this.interstitialLoaderProvider = interstitialLoaderProvider;
  }

  public static MembersInjector<PhoneOptionDialog> create(
      Provider<YaInterstitialLoader> interstitialLoaderProvider) {
    return new PhoneOptionDialog_MembersInjector(interstitialLoaderProvider);
  }

  @Override
  public void injectMembers(PhoneOptionDialog instance) {
    // The provider is queried once per injectMembers call, so injecting twice calls get twice and
    // overwrites the field with the second result.
    injectInterstitialLoader(instance, interstitialLoaderProvider.get());
  }

  public static void injectInterstitialLoader(PhoneOptionDialog instance,
      YaInterstitialLoader interstitialLoader) {
    // Assigned directly, so the field must stay non-private and accessible from this package.
    instance.interstitialLoader = interstitialLoader;
  }
}
