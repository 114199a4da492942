// Stand-in for the Luban image compressor (not served with these callback forms): decides per
// path whether to compress; a path it refuses is handed back as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
