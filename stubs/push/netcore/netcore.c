/*
 * Stand-in for the push channel's native library "netcore" (NewConnection's four natives):
 * a TCP socket to the push server. The server is the host of the address setting, the system
 * property renjian.server (e.g. http://127.0.0.1:8765); the push port is that port + 1.
 * Without the setting, PushInfoService.serverIP and webPort (handlerConfig.properties) are used.
 * recvdata reads one whole frame (4-byte big-endian length + body) and hands it to
 * NewConnection.recvPushHead(byte[]).
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int read_full(int fd, unsigned char *buf, int len)
{
	int got = 0;
	while (got < len) {
		ssize_t n = recv(fd, buf + got, len - got, 0);
		if (n <= 0)
			return -1;
		got += n;
	}
	return got;
}

/* "scheme://host:port/..." -> host, port; 0 when it cannot be read */
static int parse_setting(const char *url, char *host, size_t hostlen, int *port)
{
	const char *p = strstr(url, "://");
	p = p ? p + 3 : url;
	const char *colon = strchr(p, ':');
	const char *end = p + strcspn(p, ":/");
	if (end == p || (size_t)(end - p) >= hostlen)
		return 0;
	memcpy(host, p, end - p);
	host[end - p] = 0;
	*port = (colon && colon == end) ? atoi(colon + 1) : 80;
	return 1;
}

static int server_address(JNIEnv *env, char *host, size_t hostlen, int *port)
{
	int ok = 0;
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring value = (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "renjian.server"));
	if (value != NULL) {
		const char *url = (*env)->GetStringUTFChars(env, value, NULL);
		ok = parse_setting(url, host, hostlen, port);
		(*env)->ReleaseStringUTFChars(env, value, url);
	} else {
		jclass svc = (*env)->FindClass(env, "com/garlerel/pushwork/client/PushInfoService");
		jstring ip = (jstring)(*env)->GetStaticObjectField(env, svc,
				(*env)->GetStaticFieldID(env, svc, "serverIP", "Ljava/lang/String;"));
		*port = (*env)->GetStaticIntField(env, svc, (*env)->GetStaticFieldID(env, svc, "webPort", "I"));
		if (ip != NULL) {
			const char *s = (*env)->GetStringUTFChars(env, ip, NULL);
			ok = strlen(s) < hostlen;
			if (ok)
				strcpy(host, s);
			(*env)->ReleaseStringUTFChars(env, ip, s);
		}
	}
	*port += 1;
	return ok;
}

JNIEXPORT jint JNICALL Java_com_garlerel_pushwork_client_NewConnection_connpushserver(JNIEnv *env, jobject self)
{
	char host[256], service[16];
	int port = 0, fd = -1;
	struct addrinfo hints, *res, *ai;
	if (!server_address(env, host, sizeof host, &port))
		return -1;
	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_UNSPEC;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof service, "%d", port);
	if (getaddrinfo(host, service, &hints, &res) != 0)
		return -1;
	for (ai = res; ai != NULL; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
			break;
		close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	return fd;
}

JNIEXPORT jint JNICALL Java_com_garlerel_pushwork_client_NewConnection_sendMessage(JNIEnv *env, jobject self, jint fd,
		jbyteArray msg)
{
	jsize len = (*env)->GetArrayLength(env, msg);
	jbyte *bytes = (*env)->GetByteArrayElements(env, msg, NULL);
	int sent = 0;
	while (sent < len) {
		ssize_t n = send(fd, bytes + sent, len - sent, MSG_NOSIGNAL);
		if (n <= 0)
			break;
		sent += n;
	}
	(*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
	return sent == len ? sent : -1;
}

/* blocks until one frame has arrived; its size, or -1 when the socket is closed or fails */
JNIEXPORT jint JNICALL Java_com_garlerel_pushwork_client_NewConnection_recvdata(JNIEnv *env, jobject self, jint fd)
{
	unsigned char head[4];
	if (read_full(fd, head, 4) < 0)
		return -1;
	int len = (head[0] << 24) | (head[1] << 16) | (head[2] << 8) | head[3];
	if (len <= 0 || len > 16 * 1024 * 1024)
		return -1;
	unsigned char *frame = malloc(len + 4);
	if (frame == NULL)
		return -1;
	memcpy(frame, head, 4);
	if (read_full(fd, frame + 4, len) < 0) {
		free(frame);
		return -1;
	}
	jbyteArray array = (*env)->NewByteArray(env, len + 4);
	(*env)->SetByteArrayRegion(env, array, 0, len + 4, (jbyte *)frame);
	free(frame);
	jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "recvPushHead", "([B)I");
	(*env)->CallIntMethod(env, self, cb, array);
	(*env)->DeleteLocalRef(env, array);
	return len + 4;
}

JNIEXPORT jint JNICALL Java_com_garlerel_pushwork_client_NewConnection_closeSocket(JNIEnv *env, jobject self, jint fd)
{
	if (fd <= 0)
		return -1;
	shutdown(fd, SHUT_RDWR);
	return close(fd);
}
