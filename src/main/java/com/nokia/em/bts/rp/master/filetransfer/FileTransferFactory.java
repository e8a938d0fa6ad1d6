package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Makes the file transfers of a connection.
 */
public interface FileTransferFactory {
}
