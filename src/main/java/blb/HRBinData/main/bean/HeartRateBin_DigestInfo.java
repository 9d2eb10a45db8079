package blb.HRBinData.main.bean;

import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.UserDigestInfo;

/**
 * What NotifyChange.getAbsolutePathFromDownloadFile found in a downloaded file: the .bin to play,
 * the .xml header that came with it in a .kcf archive (null for a bare .bin), whether it came
 * from an archive, and whether the .bin matched the header's MD5.
 */
public class HeartRateBin_DigestInfo {
    private final String binFilePath;
    private final UserDigestInfo digestInfo;
    private final boolean compressed;
    private boolean checkFileResult;

    public HeartRateBin_DigestInfo(String binFilePath, UserDigestInfo digestInfo, boolean compressed) {
        this.binFilePath = binFilePath;
        this.digestInfo = digestInfo;
        this.compressed = compressed;
    }

    public void setCheckFileResult(boolean checkFileResult) {
        this.checkFileResult = checkFileResult;
    }
}
