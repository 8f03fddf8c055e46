package cn.sharesdk.onekeyshare;

/** Template source of the sample bundle: copied into the generated project as it is. */
public class OnekeyShare {
}
