package com.sysabex.dssgate.client.dto.response;

/**
 * Result of a quick login; it answers like an authorize.
 */
public class McLoginResultResponseDto extends AuthorizeResponseDto {
}
