package be.altara.util.logging;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import org.slf4j.Logger;

/**
 * Jersey client filter that logs each request and the status of its response to the given logger.
 * Headers and bodies are not logged: they carry credentials.
 */
public class LoggingFilter extends ClientFilter {
    private final Logger logger;

    public LoggingFilter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public ClientResponse handle(ClientRequest request) throws ClientHandlerException {
        logger.debug("Request: {} {}", request.getMethod(), request.getURI());
        final ClientResponse response = getNext().handle(request);
        logger.debug("Response: {} {} -> {}", request.getMethod(), request.getURI(), response.getStatus());
        return response;
    }
}
