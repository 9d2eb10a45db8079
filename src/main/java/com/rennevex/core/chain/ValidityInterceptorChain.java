/*
 * Validates the checksums of framed bytes in a receive buffer and reports each frame as intact or
 * in error to the chain's response callback. intercept picks a handler from the frame type and the
 * Config version, and each handler returns the buffer index where reading should resume. A failed
 * check returns startIndex + 2, so scanning restarts two bytes past the frame start. An intact
 * instruction frame is copied out and recycled here. An intact ECG frame is copied out, reported,
 * and then handed on through chain.proceed.
 */
package com.rennevex.core.chain;

import android.util.Log;

import com.rennevex.core.control.Config;
import com.rennevex.core.frame.RecycleFrame;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class ValidityInterceptorChain implements Interceptor {
	/**
	 * Four-byte scratch buffer for decoding sequence numbers; it is static, so every instance and
	 * call shares it, and each handler clears it before writing.
	 */
	private static final ByteBuffer seqBuffer = ByteBuffer.allocate(4);
	private static final String TAG = "ValidityInterceptor";

	@Override
	public int intercept(Chain chain) {
		RecycleFrame originalFrame = chain.originalFrame();
		// Fallback result: when the frame type or the configured version matches no handler (for
		// example an instruction frame under INS V1), the frame is left untouched and its start
		// index is returned.
		int readLength = originalFrame.startIndex();
		Config config = chain.config();
		if (originalFrame.isInsFrame()) { // 是指令帧
			if (config.isInsVersionV2()) {
				return dealInsFrameWithV2(chain);
			}
		} else if (originalFrame.isEcgFrame()) {    //是数据帧
			if (config.isEcgVersionV1()) {
				return dealEcgFrameWithV1(chain);
			} else if (config.isEcgVersionV2()) {
				return dealEcgFrameWithV2(chain);
			} else if (config.isEcgVersionV3()) {
				return dealEcgFrameWithV3(chain);
			}
		}
		return readLength;
	}

	/**
	 * Checks an instruction frame in two stages: the header check at offsets 2 to 4, then an XOR
	 * over the payload that must cancel to zero.
	 */
	private int dealInsFrameWithV2(Chain chain) {
		RecycleFrame originalFrame = chain.originalFrame();
		int startIndex = originalFrame.startIndex();
		int endIndex = originalFrame.endIndex();
		int dataLength = originalFrame.dataLength();
		OnFrameResponse response = chain.onFrameIntactResponse();
		byte[] frameValue = originalFrame.value();
		byte indexValue = frameValue[startIndex + 2];
		byte checkValue1 = frameValue[startIndex + 3];
		byte checkValue2 = frameValue[startIndex + 4];
		// Header check: the byte at offset 4 must equal the XOR of the bytes at offsets 2 and 3.
		if ((byte) (frameValue[startIndex + 2] ^ frameValue[startIndex + 3]) != checkValue2) {
			response.onInstructFrameError(indexValue);
			return startIndex + 2;
		} else {
			byte lastValue = frameValue[endIndex - 1];        //最后一字节校验位
			int jumpIndex = 5;                                //从第5字节开始进行校验
			if (dataLength == 1) {
				// A one-byte payload is checked differently: the last byte must equal 255 minus
				// the byte at offset 5, so payload 0x10 needs a check byte of 0xEF.
				checkValue1 = (byte) (255 - frameValue[startIndex + jumpIndex]);
				lastValue = (byte) (lastValue ^ checkValue1);
			} else {
				for (int i = startIndex + jumpIndex; i < endIndex - 1; i++) {
					lastValue = (byte) (lastValue ^ frameValue[i]);
				}
			}
			if (lastValue != 0) {    //不为0则校验错误
				response.onInstructFrameError(indexValue);
				return startIndex + 2;
			} else {
				// The copy runs from startIndex through endIndex inclusive, and the returned index
				// is one past it, where the next frame can begin.
				endIndex = endIndex + 1;
				originalFrame.setFrameValue(Arrays.copyOfRange(frameValue, startIndex, endIndex));
				response.onInstructFrameIntact(indexValue, originalFrame.getFrameValue());
				// Recycled right after the callback, so the callback must not keep the frame
				// object, only the copied bytes it was given.
				originalFrame.recycle();
				return endIndex;
			}
		}
	}

	private int dealEcgFrameWithV1(Chain chain) {
		RecycleFrame originalFrame = chain.originalFrame();
		int startIndex = originalFrame.startIndex();
		int endIndex = originalFrame.endIndex();
		OnFrameResponse response = chain.onFrameIntactResponse();

		byte[] frameValue = originalFrame.value();
		((Buffer) seqBuffer).clear();
		byte seqIndex = frameValue[startIndex + 2];
		// Writes three zero bytes ahead of the single sequence byte so the big-endian getInt reads
		// it as unsigned: byte 0xFF gives 255, not -1.
		for (int i = 0; i < 3; i++) {
			seqBuffer.put((byte) 0);
		}
		seqBuffer.put(seqIndex);
		((Buffer) seqBuffer).flip();
		int seq = seqBuffer.getInt();
		originalFrame.setSequenceIndex(seq);

		byte ecgAck = frameValue[startIndex + 5];
		// Header check for V1: the bytes at offsets 2 through 5 must XOR to zero, with offset 5 as
		// the check byte.
		for (int i = startIndex + 2; i < startIndex + 5; i++) {
			ecgAck = (byte) (ecgAck ^ frameValue[i]);
		}
		if (ecgAck != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "指令校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		// Body check: the last byte XORed with every byte from offset 6 up to the one before it
		// must give zero.
		byte ecgLastValue = frameValue[endIndex - 1];
		for (int i = startIndex + 5 + 1; i < endIndex - 1; i++) {
			ecgLastValue = (byte) (ecgLastValue ^ frameValue[i]);
		}
		if (ecgLastValue != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "数据校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		endIndex = endIndex + 1;
		originalFrame.setFrameValue(Arrays.copyOfRange(frameValue, startIndex, endIndex));
		response.onECGFrameIntact(seq, originalFrame.getFrameValue());
		// Unlike instruction frames, an intact ECG frame goes on to the next interceptor, and that
		// interceptor's result is returned.
		return chain.proceed(originalFrame);
	}

	private int dealEcgFrameWithV2(Chain chain) {
		RecycleFrame originalFrame = chain.originalFrame();
		int startIndex = originalFrame.startIndex();
		int endIndex = originalFrame.endIndex();
		OnFrameResponse response = chain.onFrameIntactResponse();
		byte[] frameValue = originalFrame.value();
		((Buffer) seqBuffer).clear();
		// V2 reads a four-byte big-endian sequence number from offsets 2 to 5, so bytes 00 00 01
		// 02 give 258.
		for (int i = 0; i < 4; i++) {
			seqBuffer.put(frameValue[startIndex + 2 + i]);
		}
		((Buffer) seqBuffer).flip();     //flip方法将Buffer从写状态切换到读状态
		int seq = seqBuffer.getInt();
		originalFrame.setSequenceIndex(seq);
		byte ecgAck = frameValue[startIndex + 10];
		// The header check XORs offsets 2 through 10, with offset 10 as the check byte.
		for (int i = startIndex + 2; i < startIndex + 10; i++) {
			ecgAck = (byte) (ecgAck ^ frameValue[i]);
		}
		if (ecgAck != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "指令校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		byte ecgLastValue = frameValue[endIndex - 1];
		// The body check starts at offset 11, just after the header check byte.
		for (int i = startIndex + 10 + 1; i < endIndex - 1; i++) {
			ecgLastValue = (byte) (ecgLastValue ^ frameValue[i]);
		}
		if (ecgLastValue != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "数据校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		endIndex = endIndex + 1;
		originalFrame.setFrameValue(Arrays.copyOfRange(frameValue, startIndex, endIndex));
		response.onECGFrameIntact(seq, originalFrame.getFrameValue());
		return chain.proceed(originalFrame);
	}

	/**
	 * Uses the same layout and checks as V2: a four-byte sequence at offset 2, a header check byte
	 * at offset 10 and an XOR body check.
	 */
	private int dealEcgFrameWithV3(Chain chain) {
		RecycleFrame originalFrame = chain.originalFrame();
		int startIndex = originalFrame.startIndex();
		int endIndex = originalFrame.endIndex();
		OnFrameResponse response = chain.onFrameIntactResponse();
		byte[] frameValue = originalFrame.value();
		((Buffer) seqBuffer).clear();
		for (int i = 0; i < 4; i++) {
			seqBuffer.put(frameValue[startIndex + 2 + i]);
		}
		((Buffer) seqBuffer).flip();
		int seq = seqBuffer.getInt();
		originalFrame.setSequenceIndex(seq);
		byte ecgAck = frameValue[startIndex + 10];
		for (int i = startIndex + 2; i < startIndex + 10; i++) {
			ecgAck = (byte) (ecgAck ^ frameValue[i]);
		}
		if (ecgAck != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "指令校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		byte ecgLastValue = frameValue[endIndex - 1];
		for (int i = startIndex + 10 + 1; i < endIndex - 1; i++) {
			ecgLastValue = (byte) (ecgLastValue ^ frameValue[i]);
		}
		if (ecgLastValue != 0) {
			response.onECGFrameError(seq);
			Log.e("Dispatcher", "数据校验位错误，帧序号：" + seq + "，该错误帧数据：" + Arrays.toString(frameValue));
			return startIndex + 2;
		}
		endIndex = endIndex + 1;
		originalFrame.setFrameValue(Arrays.copyOfRange(frameValue, startIndex, endIndex));
		response.onECGFrameIntact(seq, originalFrame.getFrameValue());
		return chain.proceed(originalFrame);
	}
}
