/*
 * Fills the interstitialLoader field of a DialogShare. injectMembers asks the held provider for a
 * YaInterstitialLoader and passes it to the static injectInterstitialLoader, which assigns it
 * straight to the instance. create returns the same thing as calling the constructor.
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
public final class DialogShare_MembersInjector implements MembersInjector<DialogShare> {
  private final Provider<YaInterstitialLoader> interstitialLoaderProvider;

  public DialogShare_MembersInjector(Provider<YaInterstitialLoader> interstitialLoaderProvider) {
    this.interstitialLoaderProvider = interstitialLoaderProvider;
  }

  public static MembersInjector<DialogShare> create(
      Provider<YaInterstitialLoader> interstitialLoaderProvider) {
    return new DialogShare_MembersInjector(interstitialLoaderProvider);
  }

  @Override
  public void injectMembers(DialogShare instance) {
    // get is called on every injection; whether each dialog receives a new or a shared loader
    // depends on the provider, not on this class.
    injectInterstitialLoader(instance, interstitialLoaderProvider.get());
  }

  public static void injectInterstitialLoader(DialogShare instance,
      YaInterstitialLoader interstitialLoader) {
    // A direct field write, so interstitialLoader must stay visible to this class in the same
    // package.
    instance.interstitialLoader = interstitialLoader;
  }
}
