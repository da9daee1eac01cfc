package com.galbedex.rcsdk.common;

/** The RC's data UARTs a pipeline can be made for (PipelineManager.createPipeline). */
public enum Uart {
    /**
     * Only these two UARTs can take a pipeline; a third needs a constant here.
     */
    UART0,
    UART1
}
