package cn.sharesdk.demo.wxapi;

/** Template source of the sample bundle: its package line is rewritten to the project's package. */
public class WXEntryActivity {
}
