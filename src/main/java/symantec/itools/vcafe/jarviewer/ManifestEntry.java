package symantec.itools.vcafe.jarviewer;

/**
 * One section of a manifest: its Name value, its lines, and the flags read from them.
 */
public class ManifestEntry {
    public String m_name;
    public String[] m_block;
    public boolean m_isBean;
    public boolean m_isDesign;
    public boolean m_isDepends;
    public String m_digest_algo;

    /**
     * Leaves every field null or false; whoever builds an entry sets them.
     */
    public ManifestEntry() {
    }
}
