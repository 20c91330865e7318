package com.ralvalix.permission;

/**
 * All ids come from one static counter, so the sequence is shared process-wide.
 */
final class IdGenerator {
    private static volatile int counter = 0;
    IdGenerator() {}
    /** 返回从 0 开始自增的 int 类型的值，每次调用返回的值都比上次的大 1，同时保证线程安全。超过 2147483647 后会溢出为负数*/
    public final synchronized int nextId() {
        return counter++;
    }
}
