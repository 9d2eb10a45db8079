/*
 * Frame variant whose two check bytes are both 0; its package-private constructor takes the header
 * and footer from the caller.
 */
package com.rennevex.core.instruction;

public final class InstructFrame_V1 extends BaseInstructFrame {
    InstructFrame_V1(short header, byte footer, byte code, int dataSize, byte... data) {
        super(header, footer, code, dataSize, data);
    }

    @Override
    protected byte generateInsParity(byte code, int dataSize) {
        return 0;
    }

    @Override
    protected byte generateDataParity(byte... data) {
        return 0;
    }
}
