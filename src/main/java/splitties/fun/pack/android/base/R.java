package splitties.fun.pack.android.base;

public final class R {

  private R() {}
}
